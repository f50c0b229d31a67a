// Stand-in for Minecraft's ItemStack: an item, a count and an NBT tag that holds damage, name and contents.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;

import java.util.Objects;

public final class ItemStack {
    /**
     * Holds a null item, whereas Minecraft's empty stack holds air.
     */
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    /** Stacks are stored as NBT, the only format the mod saves them in, so this codec speaks NBT. */
    public static final Codec<ItemStack> f_41582_ = new Codec<>() {
        @SuppressWarnings("unchecked")
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack input) {
            // Ignores ops and always yields the NBT tag, unlike Minecraft's codec, which encodes
            // through whatever DynamicOps it is given.
            return DataResult.success((T) input.save());
        }

        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return input instanceof CompoundTag tag ? DataResult.success(of(tag)) : DataResult.error("Not an item stack: " + input);
        }
    };

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public CompoundTag save() {
        CompoundTag out = new CompoundTag();
        out.putString("id", String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
        // Written as an int, where Minecraft writes the count as a byte.
        out.m_128405_("Count", count);
        if (tag != null) out.m_128365_("tag", tag.copy());
        return out;
    }

    public static ItemStack of(CompoundTag saved) {
        ResourceLocation id = ResourceLocation.m_135820_(saved.getString("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, saved.m_128451_("Count"));
        if (saved.m_128441_("tag")) stack.tag = saved.m_128469_("tag").copy();
        return stack;
    }

    public boolean m_204117_(TagKey<Item> tagKey) {
        return !m_41619_() && item.tags.contains(tagKey);
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    public void m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        // Stores the plain string, whereas Minecraft stores the name as component JSON.
        display.putString("Name", name.getString());
        tag.m_128365_("display", display);
    }

    public Item m_41720_() {
        return item;
    }

    public void m_41721_(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    public int m_41741_() {
        return m_41619_() ? 64 : item.maxStackSize;
    }

    public boolean m_41753_() {
        return m_41741_() > 1 && (!m_41763_() || m_41773_() == 0);
    }

    public boolean m_41763_() {
        return !m_41619_() && item.maxDamage > 0;
    }

    public void m_41764_(int count) {
        this.count = count;
    }

    public int m_41773_() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public int m_41776_() {
        return m_41619_() ? 0 : item.maxDamage;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }

    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.isEmpty();
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public Component m_41786_() {
        return Component.m_237113_(m_41788_() ? tag.m_128469_("display").getString("Name") : m_41619_() ? "Air" : item.getDescription());
    }

    public boolean m_41788_() {
        return tag != null && tag.m_128469_("display").m_128441_("Name");
    }

    public Rarity m_41791_() {
        return m_41619_() ? Rarity.COMMON : item.rarity;
    }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        if (capability == ForgeCapabilities.ITEM_HANDLER && !m_41619_() && item.containerSlots > 0)
            return LazyOptional.of((T) new Contents());
        return LazyOptional.empty();
    }

    public String toString() {
        return m_41619_() ? "empty" : count + " " + ForgeRegistries.ITEMS.getKey(item) + (tag != null ? " " + tag : "");
    }

    /** The slots of a container item, kept in its tag under "Items" so that a copy of the stack carries them. */
    private final class Contents implements IItemHandler {
        public int getSlots() {
            return item.containerSlots;
        }

        private ListTag items() {
            if (!m_41784_().m_128441_("Items")) tag.m_128365_("Items", new ListTag());
            return tag.m_128437_("Items", 10);
        }

        public ItemStack getStackInSlot(int slot) {
            for (var entry : items())
                if (((CompoundTag) entry).m_128451_("Slot") == slot) return of((CompoundTag) entry);
            return f_41583_;
        }

        private void set(int slot, ItemStack stack) {
            items().removeIf(entry -> ((CompoundTag) entry).m_128451_("Slot") == slot);
            if (stack.m_41619_()) return;
            CompoundTag saved = stack.save();
            saved.m_128405_("Slot", slot);
            items().add(saved);
        }

        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            ItemStack current = getStackInSlot(slot);
            if (stack.m_41619_() || !current.m_41619_() && (current.item != stack.item || !Objects.equals(current.tag, stack.tag))) return stack;
            int moved = Math.min(stack.m_41741_() - current.m_41613_(), stack.count);
            if (moved <= 0) return stack;
            if (!simulate) {
                ItemStack placed = stack.m_41777_();
                placed.count = current.m_41613_() + moved;
                set(slot, placed);
            }
            ItemStack rest = stack.m_41777_();
            rest.count -= moved;
            return rest.m_41619_() ? f_41583_ : rest;
        }

        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            ItemStack current = getStackInSlot(slot);
            int moved = Math.min(amount, current.m_41613_());
            if (moved <= 0) return f_41583_;
            ItemStack out = current.m_41777_();
            out.count = moved;
            if (!simulate) {
                current.count -= moved;
                set(slot, current);
            }
            return out;
        }
    }
}
