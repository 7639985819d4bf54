package com.privinex.hskywars.listeners;

import org.bukkit.Material;

class GameListener$2 {
	private static int[] indexes;
	static final int[] $SwitchMap$org$bukkit$Material;
	
	
	static {
		initIndexes();
		$SwitchMap$org$bukkit$Material = new int[Material.values().length];
		// Materials missing on the running server version are skipped
		try {
			$SwitchMap$org$bukkit$Material[Material.IRON_ORE.ordinal()] = GameListener$2.indexes[0];
		} catch (NoSuchFieldError ignored) {
		}
		try {
			$SwitchMap$org$bukkit$Material[Material.GOLD_ORE.ordinal()] = GameListener$2.indexes[1];
		} catch (NoSuchFieldError ignored) {
		}
	}
	
	
	private static void initIndexes() {
		(GameListener$2.indexes = new int[2])[0] = " ".length();
		GameListener$2.indexes[1] = "  ".length();
	}
}
