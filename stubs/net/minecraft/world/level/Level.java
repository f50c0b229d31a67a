// Stand-in for Minecraft's Level: a flat world of blocks (bedrock at -64, stone up to 63, air above) and its block entities.
package net.minecraft.world.level;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(new ResourceLocation("minecraft", "dimension"), new ResourceLocation("minecraft", "overworld"));
    public static final Codec<ResourceKey<Level>> f_46427_ = Codec.STRING.xmap(
            id -> new ResourceKey<>(OVERWORLD.registry(), ResourceLocation.m_135820_(id)), key -> key.location().toString());

    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    /** The stacks dropped into the world. */
    public final List<ItemStack> drops = new ArrayList<>();

    public Level(boolean isClientSide) {
        this.f_46443_ = isClientSide;
    }

    public int m_141937_() {
        return -64;
    }

    public int m_151558_() {
        return 320;
    }

    public ResourceKey<Level> m_46472_() {
        return OVERWORLD;
    }

    /**
     * Always reports a change, and only chest blocks get a block entity here, unlike Minecraft.
     */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        blockEntities.remove(pos);
        if (state.getBlock() instanceof ChestBlock) blockEntities.put(pos, new ChestBlockEntity());
        return true;
    }

    /**
     * Only prints; Minecraft plays or broadcasts the sound.
     */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("[sound] " + sound.id() + " at " + pos.m_123344_());
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        return (pos.y() == -64 ? Blocks.BEDROCK : pos.y() < 64 ? Blocks.STONE : Blocks.f_50016_).m_49966_();
    }
}
