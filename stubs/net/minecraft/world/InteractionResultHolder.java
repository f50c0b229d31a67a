// Stand-in for Minecraft's InteractionResultHolder: the result of using an item, with the stack left.
package net.minecraft.world;

public record InteractionResultHolder<T>(String getResult, T getObject) {
    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean isClientSide) {
        return new InteractionResultHolder<>(isClientSide ? "SUCCESS" : "CONSUME", object);
    }

    public static <T> InteractionResultHolder<T> pass(T object) {
        return new InteractionResultHolder<>("PASS", object);
    }
}
