// Stand-in for Curios' ICuriosItemHandler: an entity's slot groups by id, "ring" (2 slots) and "necklace" (1).
package top.theillusivec4.curios.api.type.capability;

import java.util.LinkedHashMap;
import java.util.Map;

import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class ICuriosItemHandler {
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    public ICuriosItemHandler() {
        curios.put("ring", new ICurioStacksHandler(2));
        curios.put("necklace", new ICurioStacksHandler(1));
    }

    public Map<String, ICurioStacksHandler> getCurios() {
        return curios;
    }
}
