// Stand-in for the game's server and the mod loader: loads the @Mod classes it is given, then turns typed commands into the game's and the gun mod's events.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.event.common.EntityKillByGunEvent;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class Server extends MinecraftServer {

    private final ServerLevel overworld = new ServerLevel(this), nether = new ServerLevel(this);
    private final Map<String, LivingEntity> entities = new HashMap<>();

    /** Arguments: the @Mod classes to load. Then one command a line from standard input (README). */
    public static void main(String[] args) throws Exception {
        load(args);
        Server server = new Server();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.command(line);
            } catch (RuntimeException e) {
                System.out.println("cannot run: " + line + " (" + e + ")");
            }
        }
    }

    /** Constructs each mod (ModList then reports its id as loaded), then posts common setup on the mod bus. */
    public static void load(String... modClasses) throws ReflectiveOperationException {
        for (String name : modClasses) {
            Class<?> cls = Class.forName(name);
            String id = cls.getAnnotation(Mod.class).value();
            // A constructor here sees only mods listed before it; Forge's ModList knows all mods
            // before any is constructed.
            ModList.get().add(id);
            ModLoadingContext.get().activeModId = id;
            cls.getConstructor().newInstance();
        }
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());
    }

    public void command(String line) {
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "" -> {}
            case "player", "mob" -> join(w);
            case "hit", "kill" -> hit(w);
            case "tick" -> {
                for (int n = w.length > 1 ? Integer.parseInt(w[1]) : 1; n > 0; n--) {
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
                    MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
                }
            }
            case "stop" -> MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
            default -> System.out.println("unknown command: " + line);
        }
    }

    /** player NAME X Y Z [helmet] [nether], or mob NAME X Y Z [helmet]: eyes at X Y Z. */
    private void join(String[] w) {
        List<String> flags = List.of(w).subList(5, w.length);
        Vec3 eyes = new Vec3(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
        ItemStack head = new ItemStack(!flags.contains("helmet"));
        LivingEntity joined = w[0].equals("mob") ? new LivingEntity(w[1], eyes, overworld, head)
                : new ServerPlayer(w[1], eyes, flags.contains("nether") ? nether : overworld, head);
        if (joined instanceof ServerPlayer p) m_6846_().m_11314_().add(p);
        m_6846_().m_11314_().remove(entities.put(w[1], joined));
    }

    /** hit|kill VICTIM SHOOTER head|body; a name nobody has is null. A kill marks the victim dead first. */
    private void hit(String[] w) {
        LivingEntity victim = entities.get(w[1]), shooter = entities.get(w[2]);
        boolean head = switch (w[3]) {
            case "head" -> true;
            case "body" -> false;
            default -> throw new IllegalArgumentException("head or body, not " + w[3]);
        };
        boolean kill = w[0].equals("kill");
        if (kill && victim != null) victim.kill();
        MinecraftForge.EVENT_BUS.post(new EntityHurtByGunEvent.Post(victim, shooter, head));
        if (kill) MinecraftForge.EVENT_BUS.post(new EntityKillByGunEvent(victim, shooter, head));
    }
}
