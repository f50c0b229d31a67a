// Stand-in for Minecraft's NBT ListTag: a list of tags of one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags of mixed types are accepted here; the game refuses a tag of another type.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public ListTag() {
    }

    public ListTag(List<Tag> values) {
        super(values);
    }

    public byte getId() {
        return 9;
    }

    public byte getElementType() {
        return isEmpty() ? 0 : get(0).getId();
    }

    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.copy()));
        return copy;
    }
}
