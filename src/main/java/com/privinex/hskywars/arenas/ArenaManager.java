/*
 * Runs the server's game arenas. For each arena config in a data-folder directory, it copies the
 * stored world template into a working world folder, rebuilds that world with an empty-chunk
 * generator and fixed rules, then builds an Arena from the config and keys it by name. The static
 * block fills intConstants before stringConstants, because the string table is sized and indexed
 * through the int table, and every directory name, file suffix, game rule and log text is read
 * from those tables. The constructor creates the data directories, load() fills the map and starts
 * a Queue, and unload() tears each working world down again.
 */
package com.privinex.hskywars.arenas;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.queue.Queue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Difficulty;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.WorldType;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.generator.ChunkGenerator;

public class ArenaManager {

   private final HashMap<String, Arena> arenas;
   private static String[] stringConstants;
   private ArenaLobby arenaLobby;
   private final HSkyWars plugin;

   private final List<String> ignoredFiles;
   private static int[] intConstants;

   /**
    * Deletes a file or directory tree depth-first; children go first because File.delete fails on
    * a non-empty directory. listFiles returns null for a plain file, so the null check stops the
    * recursion there. The result reports only whether the top-level delete succeeded; failures on
    * children are ignored.
    */
   public boolean delete(File s) {
      File[] contents = s.listFiles();
      if(isNonNull(contents))
         for(File file : contents)
            this.delete(file);
      return s.delete();
   }

   /**
    * Recursively copies source into destination, skipping any entry whose name is in ignoredFiles
    * at every depth, not just the top. Directories are created when missing and walked child by
    * child, and files are streamed through a buffer. Any exception ends that branch and is logged
    * as a warning naming the source file instead of being rethrown, so a partial copy can remain.
    */
   public void copy(File source, File destination) {
      try {
         if(isZero(this.ignoredFiles.contains(source.getName()) ? 1 : 0))
            if(isNonZero(source.isDirectory() ? 1 : 0)) {
               if(isZero(destination.exists() ? 1 : 0))
                  destination.mkdir();

               String[] content = source.list();

               for(String str : content)
                  this.copy(new File(source, str), new File(destination, str));

            } else {
               // The try-with-resources block closes both streams even when a read or write
               // throws, before the outer catch logs the failure.
               try (InputStream in = new FileInputStream(source);
                    OutputStream out = new FileOutputStream(destination)) {

                  byte[] buf = new byte[intConstants[25]];

                  int length;
                  // read returns -1 at end of stream, so the loop stops on the first non-positive
                  // count; each write passes on exactly the number of bytes just read.
                  while (isPositive(length = in.read(buf)))
                     out.write(buf, intConstants[1], length);
               }
            }
      } catch(Exception ex) {
         this.plugin.getLogger().log(Level.WARNING, stringConstants[intConstants[26]] + source.getName() + stringConstants[intConstants[27]]);
      }

   }

   /**
    * Sums the current player counts over arenas of the given type. A null type skips the arenas
    * and returns the starting value taken from intConstants[1]. The values are copied into a new
    * list so that removeIf filters the copy and leaves the map unchanged.
    */
   public int getInArena(ArenaType arenaType) {
      int players = intConstants[1];
      if(isNonNull(arenaType)) {
         List<Arena> arenas = new ArrayList<>(this.arenas.values());
         arenas.removeIf(arena -> !arena.isArenaType(arenaType));
         players = arenas.stream().mapToInt(arena -> arena.getPlayers().size()).sum();
      }
      return players;
   }

   /**
    * For each arena name, unloads the world of that name and deletes the working folder of the
    * same name relative to the server's working directory, which is where copyWorld creates it.
    * The arena map itself is not cleared.
    */
   public void unload() {
      for(String s : this.arenas.keySet()) {
         this.unload(s);
         this.delete(new File(s));
      }
   }

   /**
    * Scans the worlds-config directory and keeps only files ending in the stringConstants[7]
    * suffix. The arena name is the file name with one substring replaced.
    */
   public void load() {
      File worldsDir = new File(this.plugin.getDataFolder(), stringConstants[6]);
      // A missing or empty directory loads no arenas, but the Queue below is still created.
      if(isNonZero(worldsDir.exists() ? 1 : 0) && isPositive(worldsDir.listFiles().length)) {
         File[] worlds = worldsDir.listFiles();
         for(File worldArena : worlds) {
            if(isZero(worldArena.getName().endsWith(stringConstants[7]) ? 1 : 0))
               continue;
            String name = worldArena.getName().replace(stringConstants[8], stringConstants[9]);
            // A config is loaded only when a folder named after the arena exists under
            // stringConstants[10] in the data folder; otherwise it is skipped without a message.
            if(isZero(new File(this.plugin.getDataFolder(), stringConstants[10] + File.separator + name).exists() ? 1 : 0))
               continue;
            YamlConfiguration config = YamlConfiguration.loadConfiguration(worldArena);
            this.copyWorld(name);
            Arena arena = new Arena(this.plugin, name, config).load();
            // A second config that yields the same name replaces the earlier entry.
            this.arenas.put(name, arena);
         }
      }
      // The Queue is created after every arena is in the map; the instance is not stored here.
      new Queue(this.plugin);
   }

   public HashMap<String, Arena> getArenas() {
      return this.arenas;
   }

   /**
    * ignoredFiles is a fixed-size list of four names that copy checks at every level. Both
    * directories are created only when absent. mkdir creates just the last path element, so the
    * data folder must already exist for them to appear.
    */
   public ArenaManager(HSkyWars plugin) {
      this.plugin = plugin;
      this.ignoredFiles = Arrays.asList(stringConstants[intConstants[1]], stringConstants[intConstants[2]], stringConstants[intConstants[3]], stringConstants[intConstants[4]]);
      this.arenas = new HashMap<>();
      this.arenaLobby = new ArenaLobby(plugin);
      File arenaDirectory = new File(plugin.getDataFolder(), stringConstants[intConstants[0]]);
      if(isZero(arenaDirectory.exists() ? 1 : 0)) {
         arenaDirectory.mkdir();
      }
      File worldsDirectory = new File(plugin.getDataFolder(), stringConstants[5]);
      if(isZero(worldsDirectory.exists() ? 1 : 0)) {
         worldsDirectory.mkdir();
      }
   }

   // Generates empty chunks with a fixed spawn point
   public ChunkGenerator getChunkGenerator() {
      // canSpawn always returns true because settings[0] is the length of a one-space string.
      // generate returns a freshly allocated byte array of length settings[1], so every entry is
      // zero.
      return new ChunkGenerator() {
         private int[] settings;

         {
            initSettings();
         }

         public boolean canSpawn(World world, int x, int z) {
            return settings[0] != 0;
         }

         @Override
         public byte[] generate(World world, Random random, int chunkX, int chunkZ) {
            return new byte[settings[1]];
         }

         private void initSettings() {
            settings = new int[2];
            settings[0] = " ".length();
            settings[1] = -(~0x1201 & 0x3beb) & (~0x4216 & 0xebff);
         }

         // Every world built with this generator reports its fixed spawn at (0, 64, 0).
         @Override
         public Location getFixedSpawnLocation(World world, Random random) {
            return new Location(world, 0, 64, 0);
         }
      };
   }

   /**
    * A linear, case-insensitive name search over the map values, unlike getArenas().get, which
    * matches keys exactly. Returns null when no arena matches.
    */
   public Arena getArena(String id) {
      for(Arena arena : getArenas().values()) {
         if(isNonZero(arena.getName().equalsIgnoreCase(id) ? 1 : 0))
            return arena;
      }
      return null;
   }

   public ArenaLobby getArenaLobby() {
      return this.arenaLobby;
   }

   /**
    * Unloads the first loaded world whose name matches case-insensitively, with the save flag
    * taken from intConstants[1]. Players are first moved to the game manager's spawn, when one is
    * set, because Bukkit will not unload a world that still holds players.
    */
   public void unload(String worldName) {
      for(World W : this.plugin.getServer().getWorlds()) {
         if(isNonZero(W.getName().equalsIgnoreCase(worldName) ? 1 : 0)) {
            if(isNonNull(plugin.getGameManager().getSpawn())) {
               W.getPlayers().forEach(player -> player.teleport(plugin.getGameManager().getSpawn()));
            }
            this.plugin.getServer().unloadWorld(W, intConstants[1] != 0);
            break;
         }
      }
   }

   public void setArenaLobby(ArenaLobby arenaLobby) {
      this.arenaLobby = arenaLobby;
   }

   /**
    * The steps must run in this order. The old world is unloaded before its folder is deleted,
    * then the template under stringConstants[11] is copied into a working folder named after the
    * arena. The world is created last, so Bukkit loads the fresh copy rather than a stale one.
    */
   public void copyWorld(String worldName) {
      this.unload(worldName);
      this.delete(new File(worldName));
      this.copy(new File(this.plugin.getDataFolder(), stringConstants[11] + File.separator + worldName), new File(worldName));

      WorldCreator creator = new WorldCreator(worldName);
      creator.generator(this.getChunkGenerator());
      creator.generateStructures(intConstants[1] != 0);
      creator.environment(World.Environment.NORMAL);
      creator.type(WorldType.FLAT);
      World world = creator.createWorld();
      // PVP uses intConstants[2], which is 1, so PVP is on. Storm, autosave and thunder all take
      // their flag from intConstants[1].
      world.setPVP(intConstants[2] != 0);
      world.setStorm(intConstants[1] != 0);
      world.setAutoSave(intConstants[1] != 0);
      world.setThundering(intConstants[1] != 0);
      world.setGameRuleValue(stringConstants[12], stringConstants[13]);
      world.setGameRuleValue(stringConstants[14], stringConstants[15]);
      world.setGameRuleValue(stringConstants[16], stringConstants[17]);
      world.setGameRuleValue(stringConstants[18], stringConstants[19]);
      world.setGameRuleValue(stringConstants[20], stringConstants[21]);
      world.setGameRuleValue(stringConstants[22], stringConstants[23]);
      world.setDifficulty(Difficulty.EASY);
      // 6000 ticks is midday in Minecraft's day cycle.
      world.setTime(6000L);
      world.setSpawnLocation(intConstants[1], intConstants[24], intConstants[1]);
      // Both spawn intervals use intConstants[2], which is 1 tick.
      world.setTicksPerAnimalSpawns(intConstants[2]);
      world.setTicksPerMonsterSpawns(intConstants[2]);
      world.getWorldBorder().reset();
      // Entities loaded with the template are removed, so each rebuilt world starts without them.
      world.getEntities().forEach(Entity::remove);
   }

   /**
    * Fills the index table that every other method reads. It must run before initStringConstants,
    * which sizes the string table and picks its slots from this table.
    */
   private static void initIntConstants() {
      intConstants = new int[29];
      intConstants[0] = 0x6f ^ 0x2d ^ (0xcb ^ 0x8d);
      intConstants[1] = (72 + 64 - 90 + 112 ^ 152 + 15 - 0 + 1) & (0x70 ^ 0x7a ^ (0x61 ^ 0x5d) ^ -" ".length());
      intConstants[2] = " ".length();
      intConstants[3] = "  ".length();
      intConstants[4] = "   ".length();
      intConstants[5] = 93 + 40 - 36 + 37 ^ 60 + 78 - 102 + 95;
      intConstants[6] = 0x41 ^ 0x47;
      intConstants[7] = 0xb1 ^ 0xb6;
      intConstants[8] = 0xcf ^ 0xc7;
      intConstants[9] = 0x41 ^ 0x24 ^ (0x17 ^ 0x7b);
      intConstants[10] = 17 + 25 - -5 + 90 ^ 26 + 42 - 66 + 129;
      intConstants[11] = 0x31 ^ 0x3a;
      intConstants[12] = 0xa0 ^ 0x95 ^ (0xe ^ 0x37);
      intConstants[13] = 0x2c ^ 0x3e ^ (0x7e ^ 0x61);
      intConstants[14] = 0x5e ^ 0x50;
      intConstants[15] = 0x17 ^ 0x18;
      intConstants[16] = 0x7c ^ 0x6c;
      intConstants[17] = 0xd4 ^ 0xc5;
      intConstants[18] = 0x50 ^ 0x42;
      intConstants[19] = 0x22 ^ 0x3c ^ (0x1a ^ 0x17);
      intConstants[20] = 0x8d ^ 0xaf ^ (0x68 ^ 0x5e);
      intConstants[21] = 0x48 ^ 0x5d;
      intConstants[22] = 24 + 7 - -86 + 40 ^ 94 + 61 - 99 + 83;
      intConstants[23] = 0xd4 ^ 0xc3;
      intConstants[24] = 54 + 4 - -83 + 9;
      intConstants[25] = ~0x328 & 0x728;
      intConstants[26] = 0x1d ^ 5;
      intConstants[27] = 0x3a ^ 0x23;
      intConstants[28] = 0x70 ^ 0x1c ^ (0x3e ^ 0x48);
   }

   /**
    * Each slot is filled by one of three decoders. The two cipher-based decoders catch their own
    * exceptions and return null, so a failed entry leaves that slot null instead of stopping class
    * initialization.
    */
   private static void initStringConstants() {
      stringConstants = new String[intConstants[28]];
      stringConstants[intConstants[1]] = decryptDes("", "");
      stringConstants[intConstants[2]] = decryptWithDigest("", "");
      stringConstants[intConstants[3]] = decryptWithDigest("", "");
      stringConstants[intConstants[4]] = decodeXor("", "");
      stringConstants[intConstants[0]] = decryptDes("", "");
      stringConstants[intConstants[5]] = decodeXor("", "");
      stringConstants[intConstants[6]] = decryptWithDigest("", "");
      stringConstants[intConstants[7]] = decryptDes("", "");
      stringConstants[intConstants[8]] = decodeXor("", "");
      stringConstants[intConstants[9]] = decodeXor("", "");
      stringConstants[intConstants[10]] = decryptDes("", "");
      stringConstants[intConstants[11]] = decryptDes("", "");
      stringConstants[intConstants[12]] = decodeXor("", "");
      stringConstants[intConstants[13]] = decryptWithDigest("", "");
      stringConstants[intConstants[14]] = decodeXor("", "");
      stringConstants[intConstants[15]] = decodeXor("", "");
      stringConstants[intConstants[16]] = decryptDes("", "");
      stringConstants[intConstants[17]] = decryptDes("", "");
      stringConstants[intConstants[18]] = decodeXor("", "");
      stringConstants[intConstants[19]] = decryptDes("", "");
      stringConstants[intConstants[20]] = decodeXor("", "");
      stringConstants[intConstants[21]] = decryptWithDigest("", "");
      stringConstants[intConstants[22]] = decryptDes("", "");
      stringConstants[intConstants[23]] = decryptDes("", "");
      stringConstants[intConstants[26]] = decryptWithDigest("", "");
      stringConstants[intConstants[27]] = decryptDes("", "");
   }

   // Base64-decodes the data, then XORs it with the repeating key
   private static String decodeXor(String data, String key) {

      // The Base64 bytes are decoded as UTF-8 before the XOR, so the key is applied to characters
      // rather than raw bytes; j % keys.length repeats the key across the data.
      String decoded = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] keys = key.toCharArray();
      char[] data2 = decoded.toCharArray();
      for (int i = intConstants[1], j = intConstants[1]; isLessThan(i, data2.length); i++, j++) {
         result.append((char) (data2[i] ^ keys[j % keys.length]));
      }
      return String.valueOf(result);

   }

   /**
    * Hashes the password, keeps the first intConstants[8] bytes of the digest as a DES key, and
    * opens the cipher in mode intConstants[3], which is 2, the value of Cipher.DECRYPT_MODE. Any
    * exception prints its stack trace and returns null.
    */
   private static String decryptDes(String content, String password) {
      try {
         SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), intConstants[8]), "DES");
         Cipher decryptCipher = Cipher.getInstance("DES");
         decryptCipher.init(intConstants[3], key);
         return new String(decryptCipher.doFinal(Base64.getDecoder().decode(content.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Follows the same flow as decryptDes, except that the whole digest becomes the key rather than
    * a truncated prefix.
    */
   private static String decryptWithDigest(String content, String password) {
      try {
         SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)),"");
         Cipher decryptCipher = Cipher.getInstance("");
         decryptCipher.init(intConstants[3], key);
         return new String(decryptCipher.doFinal(Base64.getDecoder().decode(content.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static boolean isLessThan(int n, int n2) {
      return n < n2;
   }

   private static boolean isNonZero(int n) {
      return n != 0;
   }

   private static boolean isZero(int n) {
      return n == 0;
   }

   private static boolean isNonNull(Object object) {
      return object != null;
   }


   private static boolean isPositive(int n) {
      return n > 0;
   }

   static {
      initIntConstants();
      initStringConstants();
   }


}
