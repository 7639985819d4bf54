/*
 * Publishes each arena's state as JSON over a TCP socket when the game manager reports bungee
 * mode, and can also send a request and parse a single JSON reply. Settings keys, message prefixes
 * and JSON keys come from a static string table, decoded at class load by three private decoders
 * and indexed through a small int table. The constructor reads host, port and server name,
 * remembers the last payload sent per arena, then starts a repeating task that builds payloads
 * with getData and sends them with update. update, receive and close are synchronized on the
 * instance and all reach the connection through getSocket, which reconnects on demand.
 */
package com.privinex.hskywars.custom.sockets;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.arenas.Arena;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class SocketManager {
   /**
    * Index table, filled before the string table because every index into strings goes through it;
    * entries mostly equal their index.
    */
   private static int[] ints;
   private static String[] strings;
   private final HSkyWars plugin;
   private Socket socket;
   private final int port;
   private final String host;
   private final String server;
   /**
    * Last payload sent per arena name; the repeating task compares against it to send only changed
    * arenas.
    */
   private final HashMap<String, String> lastMessages;

   static {
      // Order matters: strings() reads ints while building the table, so ints() must run first.
      ints();
      strings();
   }

   public SocketManager(HSkyWars plugin) {
      this.plugin = plugin;
      this.lastMessages = new HashMap<>();
      this.port = plugin.getSettings().getInt(strings[ints[0]]);
      this.host = plugin.getSettings().getString(strings[ints[1]]);
      // Bukkit returns the table default here when the server setting is absent.
      this.server = plugin.getSettings().getString(strings[ints[2]], strings[ints[3]]);
      // The idiom cond ? ints[1] : ints[0] turns a boolean into 1 or 0; isZero of it means the
      // condition is false, so outside bungee mode nothing is seeded and no task starts.
      if (isZero(plugin.getGameManager().isBungeemode() ? ints[1] : ints[0])) {
         return;
      }

      plugin.getArenaManager().getArenas().values().forEach(arena -> this.lastMessages.put(arena.getName(), strings[ints[22]]));
      this.start();
   }

   public void log(String message) {
      if (isNonZero(this.plugin.getGameManager().isBungeemode() ? ints[1] : ints[0])) {
         // The first argument is the character with code 38, used as the color-code prefix.
         Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes((char) ints[17], strings[ints[18]] + message));
      }
   }

   public Socket getSocket() {
      // Reconnects when there is no socket yet or the previous one was closed, which happens after
      // every update or receive because they close the stream.
      if (!isNotNull(this.socket) || isNonZero(this.socket.isClosed() ? ints[1] : ints[0])) {
         try {
            Socket socket = new Socket();
            // ints[10] is 10, so both the connect timeout and the read timeout set below are 10
            // milliseconds.
            socket.connect(new InetSocketAddress(this.host, this.port), ints[10]);
            this.socket = socket;
            this.socket.setSoTimeout(ints[10]);
         } catch (IOException e) {
            this.log(strings[ints[15]] + e.getMessage());
            // Overwrites every arena's remembered payload with a fixed table entry, so a later
            // tick resends any arena whose JSON differs from that entry.
            this.plugin.getArenaManager().getArenas().values().forEach(ar -> this.lastMessages.put(ar.getName(), strings[ints[19]]));
            return null;
         }
      }

      return this.socket;
   }

   public synchronized void close() {
      if (!isNotNull(this.socket)) {
         return;
      }

      try {
         // Sends a table prefix followed by the server name before shutting the connection down.
         ObjectOutputStream out = new ObjectOutputStream(this.getSocket().getOutputStream());
         out.writeObject(strings[ints[16]] + this.server);
         out.close();
         this.socket.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   private void start() {
      // Starts after 20 ticks and repeats every 10 ticks on the main thread.
      this.plugin.getServer().getScheduler().scheduleSyncRepeatingTask(this.plugin, () -> {
         for (Arena arena : this.plugin.getArenaManager().getArenas().values()) {
            String data = this.getData(arena).toJSONString();
            // Unchanged arenas are skipped; only the first changed one is sent per tick
            if (!isZero(this.lastMessages.get(arena.getName()).equals(data) ? ints[1] : ints[0])) {
               continue;
            }

            this.update(data);
            this.lastMessages.put(arena.getName(), data);
            break;
         }
      }, 20L, 10L);
   }

   public synchronized boolean update(String message) {
      try {
         Socket socket = this.getSocket();
         if (isNull(socket)) {
            this.plugin.getArenaManager().getArenas().values().forEach(arena -> this.lastMessages.put(arena.getName(), strings[ints[20]]));
            // ints[0] != 0 is false; the send failed because no connection could be made.
            return ints[0] != 0;
         }

         // A new ObjectOutputStream per message writes a fresh stream header, so each message is a
         // self-contained serialized String.
         ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
         out.writeObject(strings[ints[6]] + message);
         // Closing a socket's output stream also closes the socket, so the next call reconnects
         // through getSocket.
         out.close();
         this.log(message);
         return ints[1] != 0;
      } catch (IOException e) {
         this.log(strings[ints[7]] + e.getMessage());
         return ints[0] != 0;
      }
   }

   public synchronized JSONObject receive(String message) {
      String answer = null;

      try {
         Socket socket = this.getSocket();
         if (isNull(socket)) {
            this.plugin.getArenaManager().getArenas().values().forEach(arena -> this.lastMessages.put(arena.getName(), strings[ints[21]]));
            return null;
         }

         ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
         out.writeObject(strings[ints[4]] + message);
         // The reply is read as one serialized object, limited to java.lang.String; any other
         // class or a proxy throws InvalidClassException, which is logged and gives a null answer.
         ObjectInputStream in = new ObjectInputStream(socket.getInputStream()) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
               if (!String.class.getName().equals(desc.getName())) {
                  throw new InvalidClassException(desc.getName(), "Unexpected class in answer");
               }

               return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
               throw new InvalidClassException("Unexpected proxy class in answer");
            }
         };
         // Blocks for at most the 10 ms read timeout; a timeout is an IOException and leaves
         // answer null.
         answer = (String) in.readObject();
         out.close();
         in.close();
         this.log(message);
      } catch (IOException | ClassNotFoundException e) {
         this.log(strings[ints[5]] + e.getMessage());
      }

      // A null answer from any failure reaches parse and comes back as null.
      return this.parse(answer);
   }

   /**
    * Builds seven fields: name, max and min players, current player count, state and type as
    * strings, and this server's name.
    */
   public synchronized JSONObject getData(Arena arena) {
      JSONObject json = new JSONObject();
      json.put(strings[ints[8]], arena.getName());
      json.put(strings[ints[9]], arena.getMaxPlayers());
      json.put(strings[ints[10]], arena.getMinPlayers());
      json.put(strings[ints[11]], arena.getPlayers().size());
      json.put(strings[ints[12]], arena.getArenaState().toString());
      json.put(strings[ints[13]], arena.getArenaType().toString());
      json.put(strings[ints[14]], this.server);
      return json;
   }

   private JSONObject parse(String message) {
      // Null or empty input returns null without calling the parser.
      if (isNotNull(message) && isZero(message.isEmpty() ? ints[1] : ints[0])) {
         try {
            return (JSONObject) new JSONParser().parse(message);
         } catch (ParseException e) {
            e.printStackTrace();
            return null;
         }
      }

      return null;
   }

   public String getValue(String key, String json) {
      // The value at key must be a JSON string, since it is cast to String.
      return (String) this.parse(json).get(key);
   }

   private static String des(String message, String key) {
      try {
         byte[] digestOfPass = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
         // ints[8] is 8, so the digest is cut to the 8 bytes a DES key takes.
         byte[] keyBytes = Arrays.copyOf(digestOfPass, ints[8]);
         SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DES");
         Cipher cipher = Cipher.getInstance("DES");
         // ints[2] is 2, the value of Cipher.DECRYPT_MODE.
         cipher.init(ints[2], secretKeySpec);
         byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)));
         return new String(plainTextBytes, StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String base64(String message, String key) {
      try {
         // Unlike des, the whole digest is used as key material, without truncation.
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(ints[2], keySpec);
         byte[] plainTextBytes = cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)));
         return new String(plainTextBytes, StandardCharsets.UTF_8);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static String xor(String data, String key) {
      // The Base64 input is decoded to text, then each character is XORed with the key characters
      // in turn, wrapping with n % keyChars.length.
      String input = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder sb = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int n = ints[0];

      for (char c : input.toCharArray()) {
         sb.append((char)(c ^ keyChars[n++ % keyChars.length]));
      }

      return String.valueOf(sb);
   }

   private static void ints() {
      // 24 slots; ints[17] holds a character code, not an index, while ints[18] to ints[23]
      // continue the index sequence 17 to 22.
      ints = new int[24];
      ints[0] = 0;
      ints[1] = 1;
      ints[2] = 2;
      ints[3] = 3;
      ints[4] = 4;
      ints[5] = 5;
      ints[6] = 6;
      ints[7] = 7;
      ints[8] = 8;
      ints[9] = 9;
      ints[10] = 10;
      ints[11] = 11;
      ints[12] = 12;
      ints[13] = 13;
      ints[14] = 14;
      ints[15] = 15;
      ints[16] = 16;
      ints[17] = 38;
      ints[18] = 17;
      ints[19] = 18;
      ints[20] = 19;
      ints[21] = 20;
      ints[22] = 21;
      ints[23] = 22;
   }

   // Decodes the string table used for settings keys, messages and JSON keys
   private static void strings() {
      // ints[23] is 22, giving slots 0 to 21; index 17 is filled through ints[18], because
      // ints[17] is not an index.
      strings = new String[ints[23]];
      strings[ints[0]] = des("", "");
      strings[ints[1]] = xor("", "");
      strings[ints[2]] = des("", "");
      strings[ints[3]] = xor("", "");
      strings[ints[4]] = base64("", "");
      strings[ints[5]] = base64("", "");
      strings[ints[6]] = des("", "");
      strings[ints[7]] = base64("", "");
      strings[ints[8]] = base64("", "");
      strings[ints[9]] = base64("", "");
      strings[ints[10]] = des("", "");
      strings[ints[11]] = base64("", "");
      strings[ints[12]] = des("", "");
      strings[ints[13]] = base64("", "");
      strings[ints[14]] = des("", "");
      strings[ints[15]] = base64("", "");
      strings[ints[16]] = base64("", "");
      strings[ints[18]] = base64("", "");
      strings[ints[19]] = base64("", "");
      strings[ints[20]] = base64("", "");
      strings[ints[21]] = xor("", "");
      strings[ints[22]] = base64("", "");
   }

   /**
    * Takes the 1 or 0 produced by the boolean-to-int idiom used throughout the class.
    */
   private static boolean isZero(int i) {
      return i == 0;
   }

   private static boolean isNonZero(int a) {
      return a != 0;
   }

   private static boolean isNotNull(Object var) {
      return var != null;
   }

   private static boolean isNull(Object var) {
      return var == null;
   }
}
