// Stand-in for Curios' ICurioStacksHandler: a slot group's functional and cosmetic slots.
package top.theillusivec4.curios.api.type.inventory;

public class ICurioStacksHandler {
    private final IDynamicStackHandler stacks;
    private final IDynamicStackHandler cosmeticStacks;

    /**
     * Both slot lists get one fixed size here; Curios can resize them.
     */
    public ICurioStacksHandler(int size) {
        this.stacks = new IDynamicStackHandler(size);
        this.cosmeticStacks = new IDynamicStackHandler(size);
    }

    public IDynamicStackHandler getStacks() {
        return stacks;
    }

    public IDynamicStackHandler getCosmeticStacks() {
        return cosmeticStacks;
    }
}
