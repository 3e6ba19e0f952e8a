/*
 * Holds the game's fixed money amounts: a balance cap, entry fees, cargo buy and sell prices, car,
 * car-unlock and gun prices, and a reward table keyed by world and quest. getActualReward reads
 * the current world and quest indices from the game and looks up the payout. The Bermuda world
 * pays one flat reward instead.
 */
package com.cylarel.gangsters.money;

import com.cylarel.gangsters.GangstersActivity;
import com.cylarel.gangsters.gameservice.World;

public class Money {
	
	public static final int MAX_MONEY = 9999999;
	
	public static final int BERMUDA_REWARD = 10000;
	public static final int INGAME_PURCHASING_PRICE = 1;
	public static final int BLACKJACK_ENTER_MONEY = 5000;
	public static final int LUCKYWHEEL_ENTER_MONEY = 5000;
	public static final int QUEST_PRICE = 100000;
	
	/**
	 * Both cargo arrays hold five entries, and at each index the sell price is above the buy
	 * price, e.g. index 0 buys at 100 and sells at 300.
	 */
	public static final int[] CARGO_SELL_MONEY = {300, 500, 700, 2000, 3000};
	public static final int SPECIAL_CARGO_SELL_MONEY = 1000;
	public static final int[] CARGO_BUY_MONEY = {100, 300, 500, 1000, 1500};
	
	/**
	 * Rows are world indices and columns quest indices; all five rows hold 26 entries, so lookups
	 * need worldIndex 0 to 4 and questIndex 0 to 25.
	 */
	public static final int[][] REWARDS = {
		{1000, 1000, 1000, 2000, 3000, 3000, 5000, 6000, 6000, 7000,
		7000, 7000, 8000, 8000, 8000, 9000, 9000, 9000, 10000, 10000,
		10000, 11000, 12000, 13000, 15000, 15000},
		
		{0, 10000, 10000, 10000, 10000, 10000, 10000, 10000, 10000, 10000, 
		10000, 10000, 10000, 10000, 0, 10000, 20000, 10000, 10000, 10000, 
		10000, 11000, 12000, 13000, 15000, 15000},
		
		{0, 20000, 20000, 20000, 20000, 20000, 20000, 20000, 20000, 20000,
		20000, 20000, 20000, 20000, 20000, 20000, 20000, 20000, 20000, 20000,
		20000, 22000, 24000, 25000, 30000, 30000},
		
		{0, 20000, 20000, 20000, 20000, 20000, 20000, 20000, 20000, 20000,
		20000, 20000, 20000, 20000, 20000, 20000, 20000, 20000, 20000, 20000,
		20000, 22000, 24000, 25000, 30000, 50000},
		
		{0, 25000, 25000, 25000, 25000, 25000, 25000, 25000, 25000, 25000,
		25000, 25000, 25000, 25000, 25000, 25000, 25000, 25000, 25000, 25000,
		25000, 27000, 28000, 30000, 35000, 35000},
	};
	
	public static final int[] CAR_PRICES = {0, 50000, 100000, 100000, 200000, 250000, 250000, 75000};
	
	public static final int[][] CAR_UNLOCK_PRICES = {
		{0, 1000, 5000},
		{0, 300, 500, 1000, 3000},
		{0, 300, 500, 1000, 4000},
		{0, 2000, 3000},
		{0, 2000, 3000, 4000, 10000}
	};
	
	public static final int[] GUN_PRICES = {0, 10000, 20000, 50000};
	
	public static int getActualReward(GangstersActivity activity) {
		int worldIndex = activity.getGangsterGame().getActualWorldIndex();
		int questIndex = activity.getGangsterGame().getActualQuestIndex();
		// Bermuda is tested first because its index is handled apart from the table's rows; any
		// other world reads the table directly, e.g. world 1, quest 16 pays 20000.
		if (worldIndex == World.BERMUDA) 
			return Money.BERMUDA_REWARD;
		else
			return REWARDS[worldIndex][questIndex];
	}
}
