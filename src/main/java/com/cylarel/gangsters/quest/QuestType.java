/*
 * Enumerates the quest kinds, each with a numeric value and an id; the id equals the value unless
 * a second argument is given. A stored integer is turned back into a constant, and returnQuest
 * builds the matching Quest object for the activity, with several types sharing one quest class.
 */
package com.cylarel.gangsters.quest;

import com.cylarel.gangsters.GangstersActivity;

public enum QuestType {
	TUTORIAL(0),
	DELIVERY(1),
	GUN_DELIVERY(2),
	EXPLOSIVE_DELIVERY(3),
	CAR_DELIVERY(4),
	KILL(5),
	SIDE(6),
	DELIVERY_TUTORIAL(7,1),
	PHILLY_TUTORIAL(8,0),
	OIL_TRUCK_QUEST(9, 6),
	BRICK_DELIVERY(10, 7),
	CAR_ON_FOOT_DELIVERY(11,0),
	MONEY_DELIVERY(12, 8),
	CHICAGO_TUTORIAL(13, 0),
	ARMOREDCAR_DELIVERY(14, 10),
	POLICECAR_DELIVERY(15, 9);

	private final int value;
	private final int id; 
	
	/**
	 * With two arguments the id can differ from the value, as in OIL_TRUCK_QUEST with value 9 and
	 * id 6. Ids can repeat: PHILLY_TUTORIAL, CAR_ON_FOOT_DELIVERY and CHICAGO_TUTORIAL all have id
	 * 0.
	 */
	private QuestType(final int value, final int id){
		this.value = value;
		this.id = id;
	}
	
	/**
	 * The one-argument form copies the value into id, so KILL gets value 5 and id 5.
	 */
	private QuestType(final int value){
		this.value = value;
		this.id = value;
	}
	
	/**
	 * Indexes values() by declaration position, which matches each value because they run 0 to 15
	 * in order. A number outside 0..15 throws ArrayIndexOutOfBoundsException.
	 */
	public static QuestType getTypeFromValue(int type){
		return values()[type];
	}
	
	public int getValue(){
		return value;
	}
	
	public int getId(){
		return id;
	}
	
	/**
	 * A null type makes the enum switch throw NullPointerException.
	 */
	public static Quest returnQuest(GangstersActivity activity, QuestType type){
		switch (type) {
		case TUTORIAL:
			return new AtlanticCityTutorialQuest(activity);
		case DELIVERY:
			return new DeliveryQuest(activity);
		case GUN_DELIVERY:
			return new GunDeliveryQuest(activity);
		case EXPLOSIVE_DELIVERY:
			return new ExplosiveDeliveryQuest(activity);
		case CAR_DELIVERY:
			return new CarDeliveryQuest(activity);
		case KILL:
			return new KillQuest(activity);
		case DELIVERY_TUTORIAL:
			return new DeliveryTutorialQuest(activity);
		case BRICK_DELIVERY:
			return new BrickDeliveryQuest(activity);
		// These five types all build the same CarDeliveryOnWheelQuest.
		case OIL_TRUCK_QUEST:
		case CAR_ON_FOOT_DELIVERY:
		case MONEY_DELIVERY:
		case ARMOREDCAR_DELIVERY:
		case POLICECAR_DELIVERY:
			return new CarDeliveryOnWheelQuest(activity);
		case CHICAGO_TUTORIAL:
			return new ChicagoTutorialQuest(activity);
		case PHILLY_TUTORIAL:
			return new PhillyTutorialQuest(activity);
		// SIDE has no case of its own, so it reaches here and yields null.
		default:
			return null;
		}
	}
	
	
}
