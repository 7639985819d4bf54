/*
 * Keeps per-player SkyWars records in a local SQLite file through JDBC and implements the Database
 * interface. One Connection lives in a field and is reached through getConnection, which reopens
 * it with connect when it is null or closed. Settings keys, statement fragments and log text come
 * from the static decodedStrings table, which the static initializer fills once by way of the
 * index table constants. The tasks in create and load build their own smaller tables the same way.
 * create and load run as asynchronous Bukkit tasks, while save, getTop and exist run on the
 * caller's thread. Rows are keyed by the player's UUID string.
 */
package com.privinex.hskywars.database.types;

import com.privinex.hskywars.HSkyWars;
import com.privinex.hskywars.database.DataType;
import com.privinex.hskywars.database.Database;
import com.privinex.hskywars.database.HData;
import com.privinex.hskywars.options.tops.Top;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bukkit.scheduler.BukkitRunnable;

public class SQLite implements Database {

   /**
    * Filled once by initStrings and only read after that. Every access goes through an index from
    * constants, so each slot keeps a fixed role.
    */
   private static String[] decodedStrings;
   private final HSkyWars plugin;
   private Connection connection;
   private final String table;
   /**
    * Counts reconnects. It starts at constants[0] in the constructor, grows by constants[1] (one)
    * in getConnection, and is printed in the warning there.
    */
   private int lostConnection;

   /**
    * Index and parameter table. Entries 1 to 3 are the string lengths 1, 2 and 3, and entry 18
    * sizes decodedStrings.
    */
   private static int[] constants;
   
   static {
      // The order is required: initStrings sizes its array with constants[18], and the decoding
      // helpers read constants, so constants must exist first.
      initConstants();
      initStrings();
   }

   public SQLite(HSkyWars plugin) {
      this.lostConnection = constants[0];
      this.plugin = plugin;
      // The table name is read from the plugin settings once, here, and every statement in the
      // class appends this value.
      this.table = plugin.getSettings().getString(decodedStrings[constants[0]]);
   }

   @Override
   public String type() {
      // Returns one fixed entry of the decoded table, so the result never changes for the life of
      // the class.
      return decodedStrings[constants[17]];
   }

   @Override
   public String table() {
      return this.table;
   }

   @Override
   public void createTables() {
      // try-with-resources closes the Statement. A failure prints the trace and disables the whole
      // plugin instead of carrying on without the table.
      try (Statement p = this.getConnection().createStatement()) {
         p.executeUpdate(new StringBuilder().append(decodedStrings[constants[6]]).append(this.table).append(decodedStrings[constants[7]]).toString());
         
      } catch (SQLException sql) {
         sql.printStackTrace();
         this.plugin.getServer().getPluginManager().disablePlugin(this.plugin);
      }
   }

   @Override
   public synchronized void create(UUID uuid, final String name) {
      // The insert runs later on a Bukkit async thread, so the method returns before the row
      // exists. The synchronized keyword guards only the scheduling, not the write.
      new BukkitRunnable() {

         private String[] strings;
         private int[] ints;
         
         {
           // The order is required: initStrings sizes its array with ints[5] and indexes it with
           // ints[0] to ints[4].
           initInts();
           initStrings();
        }
         
         public void run() {
            PreparedStatement ps = null;
            try {
               StringBuilder builder = new StringBuilder();
               // The statement text is built from one fragment, the table name, and then three
               // more fragments appended in order.
               builder.append(strings[ints[0]]).append(SQLite.this.table).append(strings[ints[1]]);
               builder.append(strings[ints[2]]);
               builder.append(strings[ints[3]]);
               ps = SQLite.this.getConnection().prepareStatement(String.valueOf(builder));
               // JDBC parameters are 1-based. ints[1] to ints[3] are 1, 2 and 3, so the UUID
               // string goes to slot 1, the name to slot 2 and a decoded string to slot 3.
               ps.setString(ints[1], uuid.toString());
               ps.setString(ints[2], name);
               ps.setString(ints[3], strings[ints[4]]);
               // The remaining slots, ints[4] to ints[8], all receive the same value, ints[0].
               ps.setInt(ints[4], ints[0]);
               ps.setInt(ints[5], ints[0]);
               ps.setInt(ints[6], ints[0]);
               ps.setInt(ints[7], ints[0]);
               ps.setInt(ints[8], ints[0]);
               // A failure is only printed. The task does not retry and the caller is never told.
               ps.execute();
            } catch (SQLException e) {
               e.printStackTrace();
            } finally {
               try {
                  // ps stays null if getConnection or prepareStatement threw, so the close is
                  // guarded.
                  if (isNotNull(ps)) {
                     ps.close();
                  }
               } catch (SQLException ignored) {
               }
            }
          
        }
        private void initInts() {
           // Entries 1 to 3 come from string lengths (1, 2, 3). The others serve as later
           // parameter slots, the string array size and the key length used by decryptDes.
           ints = new int[9];
           ints[0] = (0xF8 ^ 0x84 ^ (0xE8 ^ 0x82)) & (0x68 ^ 5 ^ (0xED ^ 0x96) ^ -" ".length());
           ints[1] = " ".length();
           ints[2] = "  ".length();
           ints[3] = "   ".length();
           ints[4] = 8 ^ '\f';
           ints[5] = 0xF2 ^ 0xB4 ^ (0x3D ^ 0x7E);
           ints[6] = 0x23 ^ 0x34 ^ (0x78 ^ 0x69);
           ints[7] = 0x99 ^ 0x9E;
           ints[8] = 0x3E ^ 0x36;
        }
        
        private void initStrings() {
           strings = new String[ints[5]];
           strings[ints[0]] = decryptDes("", "");
           strings[ints[1]] = decodeXor("", "");
           strings[ints[2]] = decryptDes("", "");
           strings[ints[3]] = decryptCipher("", "");
           strings[ints[4]] = decodeXor("", "");
        }

        // Base64-decodes the input as UTF-8, then XORs each character with the key character at
        // keyIndex modulo the key length, so the key repeats. With a three-character key, the
        // character at index 4 uses key character 1.
        private String decodeXor(String encoded, String key) {
           String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
           StringBuilder builder = new StringBuilder();
           char[] keyChars = key.toCharArray();
           int keyIndex = ints[0];
           char[] chars = decoded.toCharArray();
           int length = chars.length;

           for (int index = ints[0]; isLessThan(index, length); keyIndex = (keyIndex + 1)) {
              char c = chars[index];
              builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
              "".length();
              index = (index + 1);
              "".length();
              if ((31 + 45 - 13 + 74 ^ 15 + 78 - 64 + 112) < 0) {
                 return null;
              }
           }

           return String.valueOf(builder);
        }

        private boolean isLessThan(int left, int right) {
           return left < right;
        }

        // Hashes the key with MessageDigest, cuts the digest to ints[8] bytes with Arrays.copyOf,
        // and uses that as a DES key. The cipher is initialized with mode ints[2], which is 2, the
        // value of Cipher.DECRYPT_MODE. Any exception is printed and null is returned, so that
        // string slot becomes null.
        private String decryptDes(String encoded, String key) {
           try {
              SecretKeySpec spec = new SecretKeySpec(
                      Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[8]),
                      "DES");
              Cipher cipher = Cipher.getInstance("DES");
              cipher.init(ints[2], spec);
              return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                      StandardCharsets.UTF_8);
           } catch (Exception e) {
              e.printStackTrace();
              return null;
           }
        }

        // Works like decryptDes, but uses the full digest as the key and passes an algorithm name
        // to both SecretKeySpec and Cipher.getInstance.
        private String decryptCipher(String encoded, String key) {
           try {
              SecretKeySpec spec = new SecretKeySpec(
                      MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
              Cipher cipher = Cipher.getInstance("");
              cipher.init(ints[2], spec);
              return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                      StandardCharsets.UTF_8);
           } catch (Exception e) {
              e.printStackTrace();
              return null;
           }
        }

        private boolean isNotNull(Object x) {
            return x != null;
         }
     }.runTaskAsynchronously(this.plugin);
 }
    
    private static boolean isNotNull(Object x) {
       return x != null;
    }

    @Override
    public synchronized void save(HData data) {
      PreparedStatement ps = null;
      try {
         ps = this.getConnection().prepareStatement(new StringBuilder().append(decodedStrings[constants[8]]).append(this.table).append(decodedStrings[constants[9]]).toString());
         // Slots constants[1] to constants[3] (1, 2, 3) take the serialized data, the summed kills
         // and the summed wins. Slots constants[4] to constants[7] take the summed deaths, ranked
         // kills, ranked wins and the UUID.
         ps.setString(constants[1], data.serialize());
         // Totals add up the three modes. For example, 2 ranked, 5 solo and 1 team kill store 8.
         ps.setInt(constants[2], data.getInteger(DataType.RANKED_KILLS) + data.getInteger(DataType.SOLO_KILLS) + data.getInteger(DataType.TEAM_KILLS));
         ps.setInt(constants[3], data.getInteger(DataType.RANKED_WINS) + data.getInteger(DataType.SOLO_WINS) + data.getInteger(DataType.TEAM_WINS));
         ps.setInt(constants[4], data.getInteger(DataType.RANKED_DEATHS) + data.getInteger(DataType.SOLO_DEATHS) + data.getInteger(DataType.TEAM_DEATHS));
         // Ranked kills and ranked wins are stored again on their own, so separate values exist
         // besides the totals.
         ps.setInt(constants[5], data.getInteger(DataType.RANKED_KILLS));
         ps.setInt(constants[6], data.getInteger(DataType.RANKED_WINS));
         // If getPlayer returned null, this would throw a NullPointerException, which is not
         // caught here because only SQLException is.
         ps.setString(constants[7], data.getPlayer().getUniqueId().toString());
         ps.executeUpdate();
      } catch (SQLException e) {
         e.printStackTrace();
      } finally {
         try {
            if (isNotNull(ps)) {
               ps.close();
            }
         } catch (SQLException ignored) {
            
        }
    }
}

    @Override
    public synchronized void load(HData data) {
      new BukkitRunnable() {

         private String[] strings;
         private int[] ints;

         {
           initInts();
           initStrings();
         }
         
         private boolean isNonZero(int value) {
           return value != 0;
         }       
         
         public void run() {
            PreparedStatement ps = null;
            ResultSet res = null;
            try {
               // The query is fragment + table + fragment, and its only parameter, slot ints[1]
               // (1), is the player's UUID string.
               ps = SQLite.this.getConnection().prepareStatement(new StringBuilder().append(strings[ints[0]]).append(SQLite.this.table).append(strings[ints[1]]).toString());
               ps.setString(ints[1], data.getPlayer().getUniqueId().toString());
               res = ps.executeQuery();
               // Only the first row is read. When no row matches, data is left exactly as it was.
               if (isNonZero(res.next() ? 1 : 0)) {
                  // The stored text is read from the column named by strings[ints[2]] and handed
                  // to HData.deserialize.
                  data.deserialize(res.getString(strings[ints[2]]));
               }
            } catch (SQLException e) {
               e.printStackTrace();
            } finally {
               try {
                  if (isNotNull(ps)) {
                     // Under JDBC, closing a statement also closes its current ResultSet, so the
                     // later res.close() then has no effect.
                     ps.close();
                     if (null != null) {
                        return;
                     }
                  }
                  
               } catch (SQLException ignored) {
                  
               }

               try {
                  if (isNotNull(res)) {
                     res.close();
                     if (((0x74 ^ 0x6E) & ~(0xD8 ^ 0xC2)) > (0x9F ^ 0x9B)) {
                        return;
                     }
                  }
              } catch (SQLException ignored) {
                 
              }
           }
        }

         private void initInts() {
           // Entries 1 to 3 are again 1, 2 and 3 from string lengths. ints[3] sizes the string
           // array and ints[4] is the key length used by decryptDes.
           ints = new int[5];
           ints[0] = (0x54 ^ 0x50 ^ (0xE5 ^ 0x81)) & (0x27 ^ 0x4D ^ (0x40 ^ 0x4A) ^ -" ".length());
           ints[1] = " ".length();
           ints[2] = "  ".length();
           ints[3] = "   ".length();
           ints[4] = 0x1C ^ 0x3E ^ (0x6B ^ 0x41);
        }

         private void initStrings() {
            strings = new String[ints[3]];
            strings[ints[0]] = decryptDes("", "");
            strings[ints[1]] = decodeXor("", "");
            strings[ints[2]] = decodeXor("", "");
      }

         // Same repeating-key XOR over Base64 text as in create's task.
         private String decodeXor(String encoded, String key) {
            String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
            StringBuilder builder = new StringBuilder();
            char[] keyChars = key.toCharArray();
            int keyIndex = ints[0];
            char[] chars = decoded.toCharArray();
            int length = chars.length;

            for (int index = ints[0]; isLessThan(index, length); keyIndex = (keyIndex + 1)) {
               char c = chars[index];
               builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
               "".length();
               index = (index + 1);
               "".length();
               if ((0x72 ^ 0x76) <= 0) {
                  return null;
               }
            }

            return String.valueOf(builder);
         }

        private boolean isLessThan(int left, int right) {
            return left < right;
         }

         // Same DES decryption as in create's task, with the digest cut to ints[4] bytes.
         private String decryptDes(String encoded, String key) {
            try {
               SecretKeySpec spec = new SecretKeySpec(
                       Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ints[4]),
                       "DES");
               Cipher cipher = Cipher.getInstance("DES");
               cipher.init(ints[2], spec);
               return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                       StandardCharsets.UTF_8);
            } catch (Exception e) {
               e.printStackTrace();
               return null;
            }
         }

         private boolean isNotNull(Object x) {
            return x != null;
         }

      }.runTaskAsynchronously(this.plugin);
  }

    @Override
    public synchronized List<Top> getTop(String type) {
      List<Top> top = new ArrayList<>();
      // i starts at constants[1] (1) and grows only for kept rows, so positions are 1-based with
      // no gaps. Scores 7, 0, 3 give entries (1, 7) and (2, 3).
      int i = constants[1];
      PreparedStatement ps = null;
      ResultSet res = null;
      try {
         // type is placed into the query text between two fragments, and res.getInt(type) reads it
         // back, so it must name an integer column of the table.
         ps = this.getConnection().prepareStatement(new StringBuilder().append(decodedStrings[constants[10]]).append(this.table).append(decodedStrings[constants[11]]).append(type).append(decodedStrings[constants[12]]).toString());
         res = ps.executeQuery();
         while(isNonZero(res.next() ? 1 : 0)) {
            int score = res.getInt(type);
            // scores below one are skipped and take no position
            if (isLessThan(score, constants[1])) {
               continue;
            }
            // UUID.fromString throws IllegalArgumentException on a badly formed stored value, and
            // this catch does not handle that exception.
            top.add(new Top(UUID.fromString(res.getString(decodedStrings[constants[13]])), res.getString(decodedStrings[constants[14]]), i, score));
            i++;
         }
      } catch (SQLException ignored) {
         // errors are swallowed; the entries read so far are returned
      } finally {
         try {
            if (isNotNull(res)) {
               res.close();
               if ("   ".length() != "   ".length()) {
                  return null;
               }
            }
         } catch (SQLException ignored) {
            
         }

         try {
            if (isNotNull(ps)) {
               ps.close();
               if (((0 ^ 0x4F) & ~(0x62 ^ 0x2D)) > ((0xDA ^ 0x89) & ~(0xE5 ^ 0xB6))) {
                  return null;
               }
            }
         } catch (SQLException ignored) {
            
         }
      }
      
      return top;
}

    @Override
    public boolean exist(UUID uuid) {
      PreparedStatement ps = null;
      ResultSet res = null;
      try {
         ps = this.getConnection().prepareStatement(
                 new StringBuilder().append(decodedStrings[constants[4]]).append(this.table).append(decodedStrings[constants[5]]).toString());
         ps.setString(constants[1], uuid.toString());
         res = ps.executeQuery();
         // res.next() is evaluated before the finally block closes ps and res, so the returned
         // value is already fixed.
         return res.next();
      } catch (SQLException e) {
         // After an SQLException the method falls through to return false, so a failed query looks
         // the same as a missing player.
         e.printStackTrace();
      } finally {
         try {
            if (isNotNull(ps)) {
               ps.close();
            }
         } catch (SQLException ignored) {
            
         }

         try {
            if (isNotNull(res)) {
               res.close();
            }
         } catch (SQLException ignored) {
            
         }
      }

      return false;
}

    @Override
    public synchronized Connection getConnection() {
        try {
            // reconnects when the connection is missing or closed and counts each reconnect
            if (!isNotNull(this.connection) || isNonZero(this.connection.isClosed() ? 1 : 0)) {
               this.connect();
               this.lostConnection +=constants[1];
               // The warning joins two decoded fragments around the current reconnect count.
               this.plugin.getLogger().warning(new StringBuilder().append(decodedStrings[constants[15]]).append(this.lostConnection).append(decodedStrings[constants[16]]).toString());
            }
        } catch (SQLException ignored) {
        }
        if ("   ".length() != "   ".length()) {
           return null;
        }
        // If connect failed, the field is returned as it stands after the attempt.
        return this.connection;
    }

    @Override
    public boolean connect() {
         // The database file lives in the plugin's data folder, under the name taken from
         // decodedStrings[constants[1]], and is created if it does not exist.
         File f = new File(this.plugin.getDataFolder(), decodedStrings[constants[1]]);
         if (isZero(f.exists() ? 1 : 0)) {
            try {
               f.createNewFile();
            } catch (IOException e) {
               // a failed create still goes on to open the connection
               e.printStackTrace();
            }
         }
         try {
            // Class.forName loads the driver class by name, which registers it with DriverManager
            // before the URL is resolved.
            Class.forName(decodedStrings[constants[2]]);
            // The URL is a decoded prefix followed by the file path. The new Connection replaces
            // the field without the old one being closed.
            this.connection = DriverManager.getConnection(new StringBuilder().append(decodedStrings[constants[3]]).append(f).toString());
            // Success reports constants[1] != 0, which is true because constants[1] is 1.
            return constants[1] != 0;
            
         } catch (SQLException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return constants[0] != 0;
    }
    
    private static boolean isZero(int x) {
       return x == 0;
    }
    
    @Override
    public void close() {
       // The field keeps the closed Connection afterwards, so the next getConnection finds
       // isClosed true, reconnects and counts it.
       if (isNotNull(this.connection)) {
         try {
            this.connection.close();
         } catch (SQLException ignored) {
            
         }
         if ((0x19 ^ 0x1D) < 0) {
            return;
         }
       }
    }

    private static void initConstants() {
       // Nineteen entries. Entries 1 to 3 come from string lengths, and the rest act as indexes
       // into decodedStrings, parameter slots, the DES key length and that table's size.
       constants = new int[19];
       constants[0] = (0xAD ^ 0x95) & ~(0x4E ^ 0x76);
       constants[1] = " ".length();
       constants[2] = "  ".length();
       constants[3] = "   ".length();
       constants[4] = 0x62 ^ 0x66;
       constants[5] = 0xEB ^ 0xB8 ^ (0xC8 ^ 0x9E);
       constants[6] = 0x15 ^ 0x13;
       constants[7] = 0xA ^ 0xD;
       constants[8] = 0x1A ^ 0x33 ^ (0x80 ^ 0xA1);
       constants[9] = 110 + 41 - 147 + 198 ^ 182 + 6 - 13 + 20;
       constants[10] = 0x41 ^ 0x4B;
       constants[11] = 0xD6 ^ 0xBE ^ (0xCB ^ 0xA8);
       constants[12] = 0x43 ^ 0x5F ^ (0x12 ^ 2);
       constants[13] = 0x9E ^ 0x93;
       constants[14] = 26 + 79 - -8 + 23 ^ 50 + 3 - -39 + 42;
       constants[15] = 0x7C ^ 0x73;
       constants[16] = 0x30 ^ 0x78 ^ (0xDA ^ 0x82);
       constants[17] = 0x41 ^ 0x50;
       constants[18] = 0xBB ^ 0xA9;
    }

    /**
     * Static form of the cipher decryption. The mode constants[2] is 2 (Cipher.DECRYPT_MODE), and
     * any failure yields null.
     */
    private static String decryptCipher(String encoded, String key) {
        try {
           SecretKeySpec spec = new SecretKeySpec(
                   MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
           Cipher cipher = Cipher.getInstance("");
           cipher.init(constants[2], spec);
           return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                   StandardCharsets.UTF_8);
        } catch (Exception e) {
           e.printStackTrace();
           return null;
        }
     }

    /**
     * Static form of the repeating-key XOR, with index and key position both starting at
     * constants[0].
     */
    private static String decodeXor(String encoded, String key) {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        char[] chars = decoded.toCharArray();
        int length = chars.length;

        for (int index = constants[0]; isLessThan(index, length); keyIndex = (keyIndex + 1)) {
           char c = chars[index];
           builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
           "".length();
           index = (index + 1);
           "".length();
           if (((163 + 78 - 79 + 26 ^ 84 + 88 - 171 + 127)
                   & (0xB6 ^ 0x87 ^ (0x13 ^ 0x1e) ^ -" ".length())) > "  ".length()) {
              return null;
           }
        }

        return String.valueOf(builder);
     }

    private static boolean isLessThan(int left, int right) {
        return left < right;
     }

    /**
     * Static DES form, with the key digest cut to constants[8] bytes.
     */
    private static String decryptDes(String encoded, String key) {
        try {
           SecretKeySpec spec = new SecretKeySpec(
                   Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]),
                   "DES");
           Cipher cipher = Cipher.getInstance("DES");
           cipher.init(constants[2], spec);
           return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                   StandardCharsets.UTF_8);
        } catch (Exception e) {
           e.printStackTrace();
           return null;
        }
     }

    private static boolean isNonZero(int value) {
        return value != 0;
     }

    // decodes the table of settings keys, queries and messages used by this class
    private static void initStrings() {
        // Each slot is set once here. A slot whose decryption failed stays null, and
        // StringBuilder.append writes such a slot as the text "null".
        decodedStrings = new String[constants[18]];
        decodedStrings[constants[0]] = decryptCipher("", "");
        decodedStrings[constants[1]] = decryptDes("", "");
        decodedStrings[constants[2]] = decryptCipher("", "");
        decodedStrings[constants[3]] = decodeXor("", "");
        decodedStrings[constants[4]] = decryptCipher("", "");
        decodedStrings[constants[5]] = decryptCipher("", "");
        decodedStrings[constants[6]] = decodeXor("", "");
        decodedStrings[constants[7]] = decryptCipher("", "");
        decodedStrings[constants[8]] = decryptCipher("", "");
        decodedStrings[constants[9]] = decryptCipher("", "");
        decodedStrings[constants[10]] = decryptCipher("", "");
        decodedStrings[constants[11]] = decryptDes("", "");
        decodedStrings[constants[12]] = decryptCipher("", "");
        decodedStrings[constants[13]] = decryptDes("", "");
        decodedStrings[constants[14]] = decryptDes("", "");
        decodedStrings[constants[15]] = decodeXor("", "");
        decodedStrings[constants[16]] = decryptDes("", "");
        decodedStrings[constants[17]] = decryptDes("", "");
     }

}
