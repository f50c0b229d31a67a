// Stand-in for the Curios API: each living entity's Curios inventory, made empty with the entity.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;

import java.util.Map;
import java.util.WeakHashMap;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return LazyOptional.of(INVENTORIES.computeIfAbsent(entity, e -> new ICuriosItemHandler()));
    }
}
