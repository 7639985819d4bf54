package com.privinex.hskywars.custom.config;

import com.privinex.hskywars.HSkyWars;
import java.util.Arrays;

/**
 * Fills in missing keys of the English messages file, taking every key, default text and list
 * index from two static lookup tables.
 */
public class ConfigurationManager {

    /**
     * Source of the English messages configuration and of the console logger used after saving.
     */
    private final HSkyWars plugin;
    /**
     * Shared by all instances and read by index only, so it must be filled before any load method
     * runs or every lookup throws a NullPointerException.
     */
    private static String[] stringTable;
    /**
     * Supplies both the string positions and the small numbers used for flags, array sizes and
     * list slots, so editing one entry can shift many keys at once.
     */
    private static int[] indexTable;

    // Adds every missing English message key and saves the file if anything was added.
    private void loadIngles() {
        // Holds a flag that any block may raise; it is only read once, after every block has run.
        int save = indexTable[0];
        HConfiguration config = this.plugin.getMessagesEn();
        // Each block probes one key and writes its whole group only when that key is absent, so a
        // group is all or nothing: if the probe key is missing, keys of that group already in the
        // file are passed to set again as well.
        if (isZero(config.isSet(stringTable[indexTable[222]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[223]], stringTable[indexTable[224]]);
            save = indexTable[1];
        }
        if (isZero(config.isSet(stringTable[indexTable[225]]) ? 1 : 0)) {
            String path = stringTable[indexTable[226]];
            // The array length and every slot index below come from the lookup table, so those
            // entries must stay in range and distinct; an out-of-range slot throws, and an
            // unfilled slot reaches the list as null.
            String[] lines = new String[indexTable[5]];
            lines[indexTable[0]] = stringTable[indexTable[227]];
            lines[indexTable[1]] = stringTable[indexTable[228]];
            lines[indexTable[2]] = stringTable[indexTable[229]];
            lines[indexTable[3]] = stringTable[indexTable[230]];
            lines[indexTable[4]] = stringTable[indexTable[231]];
            lines[indexTable[6]] = stringTable[indexTable[232]];
            lines[indexTable[7]] = stringTable[indexTable[233]];
            // Arrays.asList gives a fixed-size list backed by the array, so the stored value keeps
            // exactly the array's length.
            config.set(path, Arrays.asList(lines));
            config.set(stringTable[indexTable[234]], stringTable[indexTable[235]]);
            config.set(stringTable[indexTable[236]], stringTable[indexTable[237]]);
            config.set(stringTable[indexTable[238]], stringTable[indexTable[239]]);
            config.set(stringTable[indexTable[240]], stringTable[indexTable[241]]);
            config.set(stringTable[indexTable[242]], stringTable[indexTable[243]]);
            config.set(stringTable[indexTable[244]], stringTable[indexTable[245]]);
            config.set(stringTable[indexTable[246]], stringTable[indexTable[247]]);
            config.set(stringTable[indexTable[248]], stringTable[indexTable[249]]);
            config.set(stringTable[indexTable[250]], stringTable[indexTable[251]]);
            config.set(stringTable[indexTable[252]], stringTable[indexTable[253]]);
            config.set(stringTable[indexTable[254]], stringTable[indexTable[255]]);
            config.set(stringTable[indexTable[256]], stringTable[indexTable[257]]);
            config.set(stringTable[indexTable[258]], stringTable[indexTable[259]]);
            config.set(stringTable[indexTable[260]], stringTable[indexTable[261]]);
            config.set(stringTable[indexTable[262]], stringTable[indexTable[263]]);
            config.set(stringTable[indexTable[264]], stringTable[indexTable[265]]);
            config.set(stringTable[indexTable[266]], stringTable[indexTable[267]]);
            config.set(stringTable[indexTable[268]], stringTable[indexTable[269]]);
            // Raising the flag in any block is enough to force one save; later blocks cannot lower
            // it again.
            save = indexTable[1];
        }
        if (isZero(config.isSet(stringTable[indexTable[270]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[271]], stringTable[indexTable[272]]);
            config.set(stringTable[indexTable[273]], stringTable[indexTable[274]]);
            save = indexTable[1];
        }
        if (isZero(config.isSet(stringTable[indexTable[275]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[276]], stringTable[indexTable[277]]);
            config.set(stringTable[indexTable[278]], stringTable[indexTable[279]]);
            config.set(stringTable[indexTable[280]], stringTable[indexTable[281]]);
            config.set(stringTable[indexTable[282]], stringTable[indexTable[283]]);
            config.set(stringTable[indexTable[284]], stringTable[indexTable[285]]);
            config.set(stringTable[indexTable[286]], stringTable[indexTable[287]]);
            config.set(stringTable[indexTable[288]], stringTable[indexTable[289]]);
            save = indexTable[1];
        }
        if (isZero(config.isSet(stringTable[indexTable[290]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[291]], stringTable[indexTable[292]]);
            config.set(stringTable[indexTable[293]], stringTable[indexTable[294]]);
            config.set(stringTable[indexTable[295]], stringTable[indexTable[296]]);
            config.set(stringTable[indexTable[297]], stringTable[indexTable[298]]);
            config.set(stringTable[indexTable[299]], stringTable[indexTable[300]]);
            config.set(stringTable[indexTable[301]], stringTable[indexTable[302]]);
            save = indexTable[1];
        }
        if (isZero(config.isSet(stringTable[indexTable[303]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[304]], stringTable[indexTable[305]]);
            config.set(stringTable[indexTable[306]], stringTable[indexTable[307]]);
            save = indexTable[1];
        }
        if (isZero(config.isSet(stringTable[indexTable[308]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[309]], stringTable[indexTable[310]]);
            config.set(stringTable[indexTable[311]], stringTable[indexTable[312]]);
            config.set(stringTable[indexTable[313]], stringTable[indexTable[314]]);
            config.set(stringTable[indexTable[315]], stringTable[indexTable[316]]);
            config.set(stringTable[indexTable[317]], stringTable[indexTable[318]]);
            config.set(stringTable[indexTable[319]], stringTable[indexTable[320]]);
            config.set(stringTable[indexTable[321]], stringTable[indexTable[322]]);
            config.set(stringTable[indexTable[323]], stringTable[indexTable[324]]);
            save = indexTable[1];
        }
        if (isZero(config.isSet(stringTable[indexTable[325]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[326]], stringTable[indexTable[327]]);
            config.set(stringTable[indexTable[328]], stringTable[indexTable[329]]);
            config.set(stringTable[indexTable[330]], stringTable[indexTable[331]]);
            config.set(stringTable[indexTable[332]], stringTable[indexTable[333]]);
            save = indexTable[1];
        }
        if (isZero(config.isSet(stringTable[indexTable[334]]) ? 1 : 0)) {
            String path = stringTable[indexTable[335]];
            // Sized and filled through the same table entries as the first list, so both lists
            // share one length and one slot layout.
            String[] lines = new String[indexTable[5]];
            lines[indexTable[0]] = stringTable[indexTable[336]];
            lines[indexTable[1]] = stringTable[indexTable[337]];
            lines[indexTable[2]] = stringTable[indexTable[338]];
            lines[indexTable[3]] = stringTable[indexTable[339]];
            lines[indexTable[4]] = stringTable[indexTable[340]];
            lines[indexTable[6]] = stringTable[indexTable[341]];
            lines[indexTable[7]] = stringTable[indexTable[342]];
            config.set(path, Arrays.asList(lines));
            config.set(stringTable[indexTable[343]], stringTable[indexTable[344]]);
            config.set(stringTable[indexTable[345]], stringTable[indexTable[346]]);
            config.set(stringTable[indexTable[347]], stringTable[indexTable[348]]);
            config.set(stringTable[indexTable[349]], stringTable[indexTable[350]]);
            config.set(stringTable[indexTable[351]], stringTable[indexTable[352]]);
            config.set(stringTable[indexTable[353]], stringTable[indexTable[354]]);
            config.set(stringTable[indexTable[355]], stringTable[indexTable[356]]);
            config.set(stringTable[indexTable[357]], stringTable[indexTable[358]]);
            config.set(stringTable[indexTable[359]], stringTable[indexTable[360]]);
            config.set(stringTable[indexTable[361]], stringTable[indexTable[362]]);
            config.set(stringTable[indexTable[363]], stringTable[indexTable[364]]);
            config.set(stringTable[indexTable[365]], stringTable[indexTable[366]]);
            config.set(stringTable[indexTable[367]], stringTable[indexTable[368]]);
            config.set(stringTable[indexTable[369]], stringTable[indexTable[370]]);
            config.set(stringTable[indexTable[371]], stringTable[indexTable[372]]);
            config.set(stringTable[indexTable[373]], stringTable[indexTable[374]]);
            config.set(stringTable[indexTable[375]], stringTable[indexTable[376]]);
            save = indexTable[1];
        }
        if (isZero(config.isSet(stringTable[indexTable[377]]) ? 1 : 0)) {
            String path = stringTable[indexTable[378]];
            // Sized by a different table entry than the seven-slot lists above, with only the
            // first three slots filled.
            String[] lines = new String[indexTable[3]];
            lines[indexTable[0]] = stringTable[indexTable[379]];
            lines[indexTable[1]] = stringTable[indexTable[380]];
            lines[indexTable[2]] = stringTable[indexTable[381]];
            config.set(path, Arrays.asList(lines));
            config.set(stringTable[indexTable[382]], stringTable[indexTable[383]]);
            config.set(stringTable[indexTable[384]], stringTable[indexTable[385]]);
            save = indexTable[1];
        }
        if (isZero(config.isSet(stringTable[indexTable[386]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[387]], stringTable[indexTable[388]]);
            config.set(stringTable[indexTable[389]], stringTable[indexTable[390]]);
            config.set(stringTable[indexTable[391]], stringTable[indexTable[392]]);
            config.set(stringTable[indexTable[393]], stringTable[indexTable[394]]);
            config.set(stringTable[indexTable[395]], stringTable[indexTable[396]]);
            config.set(stringTable[indexTable[397]], stringTable[indexTable[398]]);
            config.set(stringTable[indexTable[399]], stringTable[indexTable[400]]);
            config.set(stringTable[indexTable[401]], stringTable[indexTable[402]]);
            save = indexTable[1];
        }
        if (isZero(config.isSet(stringTable[indexTable[403]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[404]], stringTable[indexTable[405]]);
            save = indexTable[1];
        }
        if (isZero(config.isSet(stringTable[indexTable[406]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[407]], stringTable[indexTable[408]]);
            config.set(stringTable[indexTable[409]], stringTable[indexTable[410]]);
            config.set(stringTable[indexTable[411]], stringTable[indexTable[412]]);
            config.set(stringTable[indexTable[413]], stringTable[indexTable[414]]);
            config.set(stringTable[indexTable[415]], stringTable[indexTable[416]]);
            save = indexTable[1];
        }
        if (isZero(config.isSet(stringTable[indexTable[417]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[418]], stringTable[indexTable[419]]);
            save = indexTable[1];
        }
        if (isZero(config.isSet(stringTable[indexTable[420]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[421]], stringTable[indexTable[422]]);
            config.set(stringTable[indexTable[423]], stringTable[indexTable[424]]);
            config.set(stringTable[indexTable[425]], stringTable[indexTable[426]]);
            save = indexTable[1];
        }
        if (isZero(config.isSet(stringTable[indexTable[427]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[428]], stringTable[indexTable[429]]);
            config.set(stringTable[indexTable[430]], stringTable[indexTable[431]]);
            config.set(stringTable[indexTable[432]], stringTable[indexTable[433]]);
            save = indexTable[1];
        }
        if (isZero(config.isSet(stringTable[indexTable[434]]) ? 1 : 0)) {
            config.set(stringTable[indexTable[435]], stringTable[indexTable[436]]);
            config.set(stringTable[indexTable[437]], stringTable[indexTable[438]]);
            config.set(stringTable[indexTable[439]], stringTable[indexTable[440]]);
            config.set(stringTable[indexTable[441]], stringTable[indexTable[442]]);
            save = indexTable[1];
        }
        // The file is written at most once per call and is left untouched when every probe key
        // already exists, so a complete file is never rewritten.
        if (isNonZero(save)) {
            // Writes all groups added above in one call, so no group is saved on its own.
            config.save();
            "".length();
            // Logged only after a save that returned normally, never when nothing was added.
            this.plugin.getUtil().console(stringTable[indexTable[443]]);
        }
    }

    /**
     * Takes the 1 or 0 made from isSet, so each block condition is true exactly when the probe key
     * is absent.
     */
    private static boolean isZero(int value) {
        return value == 0;
    }
}
