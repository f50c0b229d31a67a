// Stand-in for Minecraft's Vec3: a position, with its codec as a list of three numbers.
package net.minecraft.world.phys;

import com.mojang.serialization.Codec;

import java.util.List;

public record Vec3(double x, double y, double z) {
    /**
     * A list of other than three numbers throws or is cut short here; Minecraft gives an error
     * result.
     */
    public static final Codec<Vec3> f_231074_ = Codec.DOUBLE.listOf().xmap(
            list -> new Vec3(list.get(0), list.get(1), list.get(2)),
            vec -> List.of(vec.x, vec.y, vec.z));

    public double m_7096_() {
        return x;
    }

    public double m_7098_() {
        return y;
    }

    public double m_7094_() {
        return z;
    }
}
