/*
 * Holds one cached value: an identifier, a replaceable result object, a save flag and a type, plus
 * a string list and a string map that callers fill through the getters. The static initializer
 * builds the int table before the string table, because the string table's size, its indices and
 * the XOR decoder all read the int table. toString joins entries of both tables with the
 * identifier, result and save flag.
 */
package com.privinex.hskywars.database;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

public class DataCache {

    //Objects
    private final String type;
    /**
     * Final and handed out directly by getList, so callers add to and clear this same list; it is
     * never replaced.
     */
    private final List<String> list = new ArrayList<>();
    private final boolean save;
    private final String identifier;
    /**
     * Unlike the list, this map can be swapped with setHashMap, and getHashMap returns whichever
     * map is current, not a copy.
     */
    private HashMap<String, String> hashMap = new HashMap<>();
    private Object result;

    //Arrays
    private static int[] intTable;
    private static String[] stringTable;

    static {
        initIntTable();
        initStringTable();
    }

    public DataCache(String identifier, Object result, boolean save, String type){
        this.identifier = identifier;
        this.result = result;
        this.save = save;
        this.type = type;
    }

    public Object getResult(){
        return result;
    }

    public void setResult(Object result){
        this.result = result;
    }

    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    public void setHashMap(HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
    }

    @Override
    public String toString() {
        // Only identifier, result and save appear in the text; type, list and map are left out.
        return stringTable[intTable[0]] + identifier + (char)intTable[1] + stringTable[intTable[2]] + result + stringTable[intTable[3]] + save + (char)intTable[4];
    }

    public String getIdentifier(){
        return identifier;
    }

    public boolean isSave(){
        return save;
    }

    public String getType() {
        return type;
    }

    public List<String> getList() {
        return list;
    }

    private static void initIntTable() {
        intTable = new int[6];
        intTable[0] = (9 ^ 0x13) & ~(0x36 ^ 0x2c);
        intTable[1] = 0x68 ^ 0x4f;
        intTable[2] = 1 ^ 0;
        intTable[3] = 4 ^ 6;
        intTable[4] = 242 + 54 - 59 + 8 ^ 52 + 92 - 115 + 107;
        intTable[5] = 0x65 ^ 0x66;
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static void initStringTable() {
        stringTable = new String[intTable[5]];
        stringTable[intTable[0]] = decodeXor("", "");
        stringTable[intTable[2]] = decodeXor("", "");
        stringTable[intTable[3]] = decodeXor("", "");
    }

    /**
     * Base64-decodes the data to UTF-8 text, then XORs each character with a key character,
     * advancing the key index with the text and wrapping it by key length, so a three-character
     * key repeats every three characters. With an empty key and non-empty data, the modulo throws
     * ArithmeticException.
     */
    private static String decodeXor(String data, String key) {
        String dec = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] k = key.toCharArray();
        int j = intTable[0];
        char[] carrier = dec.toCharArray();
        for (int i = intTable[0], l = carrier.length; isLess(i, l); i++) {
            sb.append((char) (carrier[i] ^ k[j % k.length]));
            "".length();
            j++;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

}
