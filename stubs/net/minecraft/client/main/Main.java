// Stand-in for the game's launcher: loads the mod as Forge's loader does, starts a single-player game and plays typed lines.
package net.minecraft.client.main;

import com.mojang.brigadier.suggestion.Suggestions;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class Main {
    public final Minecraft client = new Minecraft();
    public final MinecraftServer server;
    private final CommandSourceStack source;

    /**
     * Plays the lines typed on standard input until input ends, unlike the game's launcher, which
     * parses its options and opens the game window.
     */
    public static void main(String[] args) throws Exception {
        Main game = new Main(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) game.line(line);
    }

    /** Args: --username NAME (default Player), --other NAME for another online player. */
    public Main(String... args) throws Exception {
        String username = "Player";
        String other = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--username")) username = args[i + 1];
            if (args[i].equals("--other")) other = args[i + 1];
        }
        MinecraftForge.EVENT_BUS = new EventBus();
        IEventBus modBus = new EventBus();
        loadMods(modBus);
        // Only common setup and key mapping registration are posted on the mod bus here, while
        // Forge's loader posts further lifecycle events such as FMLClientSetupEvent.
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(client.keyMappings));

        server = new MinecraftServer(Path.of("world"));
        client.server = server;
        source = new CommandSourceStack(server, 4);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        // The player joins the world at once and no screen is open at start, whereas the game
        // shows its title screen first.
        client.f_91074_ = server.join(username);
        if (other != null) server.join(other);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    /** As Forge: the classes beside META-INF/mods.toml are scanned, each @Mod constructed, then each subscriber registered on its bus. */
    private static void loadMods(IEventBus modBus) throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        Path root = Path.of(loader.getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        for (Class<?> type : classes)
            if (type.isAnnotationPresent(Mod.class))
                type.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus));
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null) (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
        }
    }

    /** One typed line, echoed, then what it gives. */
    public void line(String line) {
        System.out.println("> " + line);
        String[] words = line.trim().split(" ");
        try {
            if (line.startsWith("/")) {
                server.getCommands().performPrefixedCommand(source, line);
                return;
            }
            switch (words[0]) {
                case "wait" -> server.tickCount += Integer.parseInt(words[1]);
                case "tab" -> {
                    Suggestions suggestions = server.getCommands().getDispatcher().getCompletionSuggestions(line.substring(5).replaceFirst("^/", ""), source);
                    System.out.println("Suggestions: " + String.join(", ", suggestions.getList()));
                }
                case "inv" -> printInventory(words.length > 1 ? server.getPlayerByName(words[1]) : player());
                case "block" -> printBlock(pos(words));
                case "loot" -> {
                    ChestBlockEntity chest = (ChestBlockEntity) server.level.m_7702_(pos(words));
                    for (int i = 0; i < chest.slots.size(); i++) {
                        if (chest.slots.get(i).m_41619_() || !player().m_150109_().add(chest.slots.get(i))) continue;
                        chest.slots.set(i, ItemStack.f_41583_);
                    }
                    printInventory(player());
                }
                case "put" -> {
                    ItemStack stack = new ItemStack(item(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1);
                    player().m_150109_().m_8020_(Integer.parseInt(words[1])).getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
                        ItemStack rest = stack;
                        for (int i = 0; i < handler.getSlots() && !rest.m_41619_(); i++) rest = handler.insertItem(i, rest, false);
                    });
                    printInventory(player());
                }
                case "equip" -> {
                    CuriosApi.getCuriosInventory(player()).ifPresent(curios -> {
                        ICurioStacksHandler group = curios.getCurios().get(words[1]);
                        (words.length > 4 ? group.getCosmeticStacks() : group.getStacks()).setStackInSlot(Integer.parseInt(words[2]), new ItemStack(item(words[3])));
                    });
                    printInventory(player());
                }
                case "use" -> {
                    select(words);
                    ItemStack stack = player().m_21120_(InteractionHand.MAIN_HAND);
                    if (!stack.m_41619_()) System.out.println(stack.m_41720_().m_7203_(server.level, player(), InteractionHand.MAIN_HAND).getResult());
                    printInventory(player());
                }
                case "tooltip" -> {
                    select(words);
                    ItemStack stack = player().m_21120_(InteractionHand.MAIN_HAND);
                    List<Component> tooltip = new ArrayList<>(List.of(stack.m_41786_()));
                    if (!stack.m_41619_()) stack.m_41720_().m_7373_(stack, server.level, tooltip, TooltipFlag.NORMAL);
                    tooltip.forEach(text -> System.out.println(text.getString()));
                }
                case "key" -> client.pressKey(Character.toUpperCase(words[1].charAt(0)));
                case "title" -> client.m_91152_(new TitleScreen());
                case "pause" -> client.m_91152_(new PauseScreen());
                case "click" -> widget(words).onClick();
                case "type", "slide" -> widget(words).type(line.trim().split(" ", 3)[2]);
                case "esc" -> {
                    if (client.f_91080_ != null) client.f_91080_.m_7379_();
                }
                default -> System.out.println("Unknown line: " + line);
            }
            if (words[0].matches("key|title|pause|click|type|slide|esc")) printScreen(client.f_91080_);
        } catch (RuntimeException e) {
            System.out.println("Could not do that: " + e);
        }
    }

    private ServerPlayer player() {
        return server.getPlayer(client.f_91074_.m_20148_());
    }

    private static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(id));
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private void select(String[] words) {
        if (words.length > 1) player().m_150109_().selected = Integer.parseInt(words[1]);
    }

    private AbstractWidget widget(String[] words) {
        return client.f_91080_.widgets.get(Integer.parseInt(words[1]));
    }

    private static void printScreen(Screen screen) {
        if (screen == null) {
            System.out.println("(no screen)");
            return;
        }
        System.out.println("[" + screen.getTitle().getString() + "]");
        for (int i = 0; i < screen.widgets.size(); i++) System.out.println("  " + i + ": " + screen.widgets.get(i).getMessage());
    }

    private static void printInventory(ServerPlayer player) {
        Inventory inventory = player.m_150109_();
        System.out.println(player.m_7755_().getString() + "'s inventory:");
        for (int i = 0; i < inventory.m_6643_(); i++)
            if (!inventory.m_8020_(i).m_41619_()) System.out.println("  " + i + ": " + inventory.m_8020_(i));
        CuriosApi.getCuriosInventory(player).ifPresent(curios -> curios.getCurios().forEach((group, slots) -> {
            for (int i = 0; i < slots.getStacks().getSlots(); i++) {
                if (!slots.getStacks().getStackInSlot(i).m_41619_()) System.out.println("  " + group + " " + i + ": " + slots.getStacks().getStackInSlot(i));
                if (!slots.getCosmeticStacks().getStackInSlot(i).m_41619_())
                    System.out.println("  " + group + " " + i + " cosmetic: " + slots.getCosmeticStacks().getStackInSlot(i));
            }
        }));
    }

    private void printBlock(BlockPos pos) {
        System.out.println(pos.m_123344_() + ": " + server.level.m_8055_(pos));
        if (server.level.m_7702_(pos) instanceof ChestBlockEntity chest)
            for (int i = 0; i < chest.slots.size(); i++)
                if (!chest.slots.get(i).m_41619_()) System.out.println("  page " + (i / 27 + 1) + " slot " + i % 27 + ": " + chest.slots.get(i));
    }
}
