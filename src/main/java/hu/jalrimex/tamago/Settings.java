/*
 * Keeps the game's persistent state and its fixed lookup tables in one static utility backed by
 * the app's default SharedPreferences. Public getters read a single key with a built-in default.
 * Public setters hand off to private persist methods, each of which writes one key and calls
 * commit(), so every change is stored before the setter returns. Static switch tables map
 * equipment names to per-hit values and counter thresholds, theme names to thresholds, and SKU
 * strings to purchase flags. Purchases enter through setPurchasedProduct. reset() restores the
 * counter and equipment keys but leaves purchases, theme, bomb count and the launch, reward and
 * notification timestamps untouched.
 */
package hu.jalrimex.tamago;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Holds no instance state; every member is static and all callers share one preference store, so a
 * value written through one method is seen by every reader of the same key.
 */
public class Settings {

    private static final String TAG = "Settings";

    /**
     * Serves as both the preference key and the default value for the egg-cracked sound:
     * getEggCrackedSound reads under this string and falls back to it, and reset() writes it back
     * under itself.
     */
    public static final String EGG_CRACKED_SOUND = "0000000";
    /**
     * Starting value of the hits counter, used by getHits when nothing is stored and written by
     * reset(); it equals THEME1_COUNT.
     */
    public static final int DEFAULT_HITS = 1000000;
    public static final int DEFAULT_DECREASE_VALUE = 10000;
    public static final int DEFAULT_DECREASE_TIME_DELAY = 4 * 3600;
    /**
     * Stored by reset() and returned by getDecreased when the key is absent.
     */
    public static final int DEFAULT_DECREASED = 25;
    /**
     * Private default for the halved flag, used both by getHalved as its fallback and by reset()
     * as the value it writes.
     */
    private static final boolean DEFAULT_HALVED = false;
    public static final int DEFAULT_REWARD_VALUE = 2500;
    public static final String DEFAULT_EQUIPMENT = "HAND";
    /**
     * Preference key for the timestamp read by getLastReward2 and written by persistLastReward2;
     * unlike the other timestamp keys it is public.
     */
    public static final String LAST_REWARD2_TIMESTAMP = "last_reward2_ts";

    /**
     * SKU whose flag is set and cleared like the others in persistPurchasedProduct and
     * persistResetPurchasedProduct, and read by getPurchasedBasicEquipmentsTest.
     */
    public static final String PURCHASED_BASIC_EQUIPMENTS_TEST = "product_basic_equipments_consumable_test";

    /**
     * Treats time as seconds since the epoch; multiplying by 1000 in long arithmetic gives the
     * milliseconds Date expects, so large values do not overflow. The pattern is 24-hour and uses
     * the device's default zone and locale, so 0 gives 1970-01-01 00:00:00 only when that zone is
     * UTC. A new SimpleDateFormat is built on each call, so no formatter is shared between
     * callers.
     */
    public static String getTimeStamp(long time){
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time * 1000));
    }

    /**
     * Returns a uniform value in the inclusive range min..max: nextInt(max + 1 - min) yields
     * 0..max-min, and min is then added. For min 3 and max 5 the bound is 3, so draws 0, 1 and 2
     * become 3, 4 and 5. When min equals max the result is always min. When max is below min the
     * bound is zero or negative and nextInt throws IllegalArgumentException.
     */
    public static int getRandomTimeInSec(int min, int max) {
        // A fresh Random is created per call; no generator state carries over between calls.
        Random randomgen = new Random();
        return randomgen.nextInt((max + 1) - min) + min;
    }

    /**
     * Same inclusive-range draw as getRandomTimeInSec, e.g. min 1 and max 6 gives nextInt(6) plus
     * 1, so 1 to 6. The bound is computed in int, so min 0 with max Integer.MAX_VALUE wraps max +
     * 1 to a negative number and nextInt throws.
     */
    public static int getRandomNum(int min, int max) {
        Random randomgen = new Random();
        return randomgen.nextInt((max + 1) - min) + min;
    }

    /**
     * Theme names in order; they match the string cases in getThemeCounter and getPurchasedTheme
     * and the "theme1" default of getCurrentTheme. Arrays.asList gives a fixed-size list, so add
     * or remove throws UnsupportedOperationException.
     */
    public static final List<String> THEMES = Arrays.asList("theme1", "theme2", "theme3", "theme4", "theme5", "theme6", "theme7", "theme8", "theme9");

    /**
     * Upper-case names equal to the EQUIPMENT_* constants of the six items priced by the
     * RUBBER_HAMMER through CHAMPAGNE_BOTTLE counts, so entries can be passed straight to
     * getEquipmentCounter. Their purchase flags have dedicated getters such as
     * getPurchasedRubberHammer rather than cases in getPurchasedWeapon.
     */
    public static final List<String> BASIC_WEAPONS = Arrays.asList("RUBBER_HAMMER", "METAL_HAMMER", "TENNIS_RACKET", "BASEBALL_BAT", "GOLF_CLUB", "CHAMPAGNE_BOTTLE");

    /**
     * The other twelve equipment names, in upper case. getEquipmentCounter accepts them as they
     * are, while getWeaponCounter matches only their lower-case forms, e.g. "SKI" gives 400000
     * from the first and 0 from the second.
     */
    public static final List<String> WEAPONS = Arrays.asList("TEASPOON", "GRIDDLE", "KNIGHT_SWORD", "VINTAGE_RED_PHONE", "BOXING_GLOVE", "BOOTS", "SKI", "DRILLER", "PICKAX", "LIGHTSABER", "GOLD_BULLION", "DIAMOND");

    /**
     * Key for the sound on/off flag; isSound falls back to false, so sound stays off until
     * setSettingsSound stores true.
     */
    public static final String SETTINGS_SOUND = "sound";

    /**
     * Key for the launch timestamp; getAppLastLaunch returns 0 while it is absent.
     */
    private static final String APP_LAST_LAUNCH = "app_last_launch";

    public static final String CURRENT_THEME = "current_theme";
    /**
     * Key for the int position stored by setFinalAnimal; reads default to 0.
     */
    public static final String FINAL_ANIMAL = "final_animal";
    /**
     * Key for the bomb count, which decBombCount keeps at zero or above.
     */
    private static final String BOMB_COUNT = "bomb_count";
    private static final String COUNTER_HITS = "hits";
    private static final String COUNTER_HALVED = "halved";
    private static final String COUNTER_DECREASED = "decreased";
    /**
     * Key written by setLastDecreasedTs and set back to 0 by reset().
     */
    private static final String COUNTER_LAST_DECREASED_TIMESTAMP = "last_decreased_ts";
    private static final String LAST_NOTIFICATION_SENT = "last_notification_sent";

    /**
     * Theme thresholds step down by 5000 per theme, from 1000000 for theme1 to 1000000 - 8 * 5000
     * = 960000 for theme9; getThemeCounter returns them by name.
     */
    public static final int THEME1_COUNT = 1000000;
    public static final int THEME2_COUNT = 995000;
    public static final int THEME3_COUNT = 990000;
    public static final int THEME4_COUNT = 985000;
    public static final int THEME5_COUNT = 980000;
    public static final int THEME6_COUNT = 975000;
    public static final int THEME7_COUNT = 970000;
    public static final int THEME8_COUNT = 965000;
    public static final int THEME9_COUNT = 960000;

    /**
     * Each SKU string doubles as the preference key of its purchase flag: persistPurchasedProduct
     * writes true under the same string it matched, and getPurchasedWeapon reads by it.
     */
    public static final String PURCHASED_BOXING_GLOVE = "product_boxing_glove";
    public static final String PURCHASED_BOOTS = "product_boots";
    public static final String PURCHASED_GRIDDLE = "product_griddle";
    public static final String PURCHASED_TEASPOON = "product_teaspoon";
    public static final String PURCHASED_KNIGHT_SWORD = "product_knight_sword";
    public static final String PURCHASED_VINTAGE_RED_PHONE = "product_vintage_red_phone";

    public static final String PURCHASED_SKI = "product_ski";
    public static final String PURCHASED_DRILLER = "product_driller";
    public static final String PURCHASED_PICKAX = "product_pickax";
    public static final String PURCHASED_LIGHTSABER = "product_lightsaber";
    public static final String PURCHASED_GOLD_BULLION = "product_gold_bullion";
    public static final String PURCHASED_DIAMOND = "product_diamond";

    /**
     * SKUs of the six BASIC_WEAPONS items; each is read by its own getter.
     */
    public static final String PURCHASED_RUBBER_HAMMER = "product_rubber_hammer";
    public static final String PURCHASED_METAL_HAMMER = "product_metal_hammer";
    public static final String PURCHASED_TENNIS_RACKET = "product_tennis_racket";
    public static final String PURCHASED_CHAMPAGNE_BOTTLE = "product_champagne_bottle";
    public static final String PURCHASED_BASEBALL_BAT = "product_baseball_bat";
    public static final String PURCHASED_GOLF_CLUB = "product_golf_club";

    /**
     * Key for the lower-cased copy of the equipment name that setEquipment writes before the
     * equipment itself.
     */
    public static final String CURRENT_EQUIPMENT_SOUND = "current_sound";

    /**
     * Counter thresholds for the twelve WEAPONS items, returned by both getEquipmentCounter and
     * getWeaponCounter. They do not fall in list order, e.g. GRIDDLE at 550000 sits above TEASPOON
     * at 475000.
     */
    public static final int BASIC_EQUIPMENT_TEASPOON_COUNT = 475000;
    public static final int BASIC_EQUIPMENT_GRIDDLE_COUNT = 550000;
    public static final int BASIC_EQUIPMENT_KNIGHT_SWORD_COUNT = 540000;
    public static final int BASIC_EQUIPMENT_VINTAGE_RED_PHONE_COUNT = 530000;
    public static final int BASIC_EQUIPMENT_BOXING_GLOVE_COUNT = 450000;
    public static final int BASIC_EQUIPMENT_BOOTS_COUNT = 425000;
    public static final int BASIC_EQUIPMENT_SKI_COUNT = 400000;
    public static final int BASIC_EQUIPMENT_DRILLER_COUNT = 375000;
    public static final int BASIC_EQUIPMENT_PICKAX_COUNT = 350000;
    public static final int BASIC_EQUIPMENT_LIGHTSABER_COUNT = 300000;
    public static final int BASIC_EQUIPMENT_GOLD_BULLION_COUNT = 200000;
    public static final int BASIC_EQUIPMENT_DIAMOND_COUNT = 100000;

    /**
     * Thresholds for the BASIC_WEAPONS items fall in list order from 975000 for RUBBER_HAMMER to
     * 500000 for CHAMPAGNE_BOTTLE.
     */
    public static final int BASIC_EQUIPMENT_RUBBER_HAMMER_COUNT = 975000;
    public static final int BASIC_EQUIPMENT_METAL_HAMMER_COUNT = 935000;
    public static final int BASIC_EQUIPMENT_TENNIS_RACKET_COUNT = 885000;
    public static final int BASIC_EQUIPMENT_BASEBALL_BAT_COUNT = 750000;
    public static final int BASIC_EQUIPMENT_GOLF_CLUB_COUNT = 600000;
    public static final int BASIC_EQUIPMENT_CHAMPAGNE_BOTTLE_COUNT = 500000;

    /**
     * Each name pairs with the per-hit value that getEquipmentHit returns. The names equal the
     * upper-case strings in BASIC_WEAPONS and WEAPONS, and the switch statements rely on that to
     * match; the BASIC_WEAPONS values rise in list order from 2 to 12.
     */
    public static final String EQUIPMENT_RUBBER_HAMMER = "RUBBER_HAMMER";
    public static final int EQUIPMENT_RUBBER_HAMMER_HIT = 2;
    public static final String EQUIPMENT_METAL_HAMMER = "METAL_HAMMER";
    public static final int EQUIPMENT_METAL_HAMMER_HIT = 3;
    public static final String EQUIPMENT_TENNIS_RACKET = "TENNIS_RACKET";
    public static final int EQUIPMENT_TENNIS_RACKET_HIT = 5;
    public static final String EQUIPMENT_BASEBALL_BAT = "BASEBALL_BAT";
    public static final int EQUIPMENT_BASEBALL_BAT_HIT = 7;
    public static final String EQUIPMENT_GOLF_CLUB = "GOLF_CLUB";
    public static final int EQUIPMENT_GOLF_CLUB_HIT = 9;
    public static final String EQUIPMENT_CHAMPAGNE_BOTTLE = "CHAMPAGNE_BOTTLE";
    public static final int EQUIPMENT_CHAMPAGNE_BOTTLE_HIT = 12;

    /**
     * Per-hit values of the WEAPONS items range from 10 for TEASPOON to 100 for DIAMOND and do not
     * rise in list order, e.g. VINTAGE_RED_PHONE hits for 11 after KNIGHT_SWORD's 16.
     */
    public static final String EQUIPMENT_TEASPOON = "TEASPOON";
    public static final int EQUIPMENT_TEASPOON_HIT = 10;
    public static final String EQUIPMENT_GRIDDLE = "GRIDDLE";
    public static final int EQUIPMENT_GRIDDLE_HIT = 12;
    public static final String EQUIPMENT_KNIGHT_SWORD = "KNIGHT_SWORD";
    public static final int EQUIPMENT_KNIGHT_SWORD_HIT = 16;
    public static final String EQUIPMENT_VINTAGE_RED_PHONE = "VINTAGE_RED_PHONE";
    public static final int EQUIPMENT_VINTAGE_RED_PHONE_HIT = 11;
    public static final String EQUIPMENT_BOXING_GLOVE = "BOXING_GLOVE";
    public static final int EQUIPMENT_BOXING_GLOVE_HIT = 15;
    public static final String EQUIPMENT_BOOTS = "BOOTS";
    public static final int EQUIPMENT_BOOTS_HIT = 13;
    public static final String EQUIPMENT_SKI = "SKI";
    public static final int EQUIPMENT_SKI_HIT = 11;
    public static final String EQUIPMENT_DRILLER = "DRILLER";
    public static final int EQUIPMENT_DRILLER_HIT = 17;
    public static final String EQUIPMENT_PICKAX = "PICKAX";
    public static final int EQUIPMENT_PICKAX_HIT = 19;
    public static final String EQUIPMENT_LIGHTSABER = "LIGHTSABER";
    public static final int EQUIPMENT_LIGHTSABER_HIT = 25;
    public static final String EQUIPMENT_GOLD_BULLION = "GOLD_BULLION";
    public static final int EQUIPMENT_GOLD_BULLION_HIT = 50;
    public static final String EQUIPMENT_DIAMOND = "DIAMOND";
    public static final int EQUIPMENT_DIAMOND_HIT = 100;

    /**
     * Default equipment. getEquipment and getCurrentEquipmentSound fall back to this name and
     * reset() stores it. Its hit value 1 is also what getEquipmentHit returns for any name it does
     * not recognise.
     */
    public static final String EQUIPMENT_HAND = "HAND";
    public static final int EQUIPMENT_HAND_HIT = 1;

    public static final String EQUIPMENT_KEY = "equipment";
    /**
     * Used as the preference key for the chosen equipment by getEquipment and persistEquipment;
     * because it is assigned EQUIPMENT_HAND, the key string equals the default name.
     */
    public static final String EQUIPMENT = EQUIPMENT_HAND;

    public static final int EQUIPMENT_BOMB_HIT = 25000;

    /**
     * Bundle and theme SKUs; like the single-item SKUs, each string is also the key its flag is
     * stored under.
     */
    public static final String PURCHASED_ALL_EQUIPMENTS = "product_all_equipments";
    public static final String PURCHASED_BASIC_EQUIPMENTS = "product_basic_equipments";
    public static final String PURCHASED_THEME1 = "product_theme1";
    public static final String PURCHASED_THEME2 = "product_theme2";
    public static final String PURCHASED_THEME3 = "product_theme3";
    public static final String PURCHASED_THEME4 = "product_theme4";
    public static final String PURCHASED_THEME5 = "product_theme5";
    public static final String PURCHASED_THEME6 = "product_theme6";
    public static final String PURCHASED_THEME7 = "product_theme7";
    public static final String PURCHASED_THEME8 = "product_theme8";
    public static final String PURCHASED_THEME9 = "product_theme9";
    public static final String PURCHASED_ALL_THEMES = "product_theme_all";
    public static final String PURCHASED_NOADS = "nods";

    /**
     * Every read and write goes through the default SharedPreferences of the context's package, so
     * all methods here share one store whichever of the app's Contexts is passed.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns the per-run state to its start: equipment back to HAND (which also writes "hand" as
     * the sound name), decreased 25, halved false, hits 1000000, last-decrease time 0 and the
     * default egg sound. Each setter commits separately, so if the process stops part-way some
     * keys are reset and others are not. Purchases, current theme, bomb count, final animal and
     * the other timestamps keep their values.
     */
    public static void reset(Context context){

        setEquipment(EQUIPMENT_HAND, context);
        setDecreased(DEFAULT_DECREASED, context);
        setHalved(DEFAULT_HALVED, context);
        setHits(DEFAULT_HITS, context);
        // The cast makes a long 0, which is boxed to the Long that setLastDecreasedTs takes.
        setLastDecreasedTs((long) 0, context);
        setEggCrackedSound(EGG_CRACKED_SOUND, context);

    }

    /**
     * Reads the stored equipment name, upper-cases it so that a lower-case stored name still
     * matches, and returns the per-hit value of the matching constant. Example: a stored
     * "lightsaber" becomes "LIGHTSABER" and returns 25. Names with no case, including HAND itself,
     * keep the starting value EQUIPMENT_HAND_HIT, which is 1.
     */
    public static int getEquipmentHit(Context context) {

        int hit = EQUIPMENT_HAND_HIT;

        String equipment = getEquipment(context).toUpperCase();
        switch (equipment){
            case EQUIPMENT_RUBBER_HAMMER:
                hit = EQUIPMENT_RUBBER_HAMMER_HIT;
                break;
            case EQUIPMENT_METAL_HAMMER:
                hit = EQUIPMENT_METAL_HAMMER_HIT;
                break;
            case EQUIPMENT_TENNIS_RACKET:
                hit = EQUIPMENT_TENNIS_RACKET_HIT;
                break;
            case EQUIPMENT_BASEBALL_BAT:
                hit = EQUIPMENT_BASEBALL_BAT_HIT;
                break;
            case EQUIPMENT_GOLF_CLUB:
                hit = EQUIPMENT_GOLF_CLUB_HIT;
                break;
            case EQUIPMENT_CHAMPAGNE_BOTTLE:
                hit = EQUIPMENT_CHAMPAGNE_BOTTLE_HIT;
                break;

            case EQUIPMENT_TEASPOON:
                hit = EQUIPMENT_TEASPOON_HIT;
                break;
            case EQUIPMENT_GRIDDLE:
                hit = EQUIPMENT_GRIDDLE_HIT;
                break;
            case EQUIPMENT_KNIGHT_SWORD:
                hit = EQUIPMENT_KNIGHT_SWORD_HIT;
                break;
            case EQUIPMENT_VINTAGE_RED_PHONE:
                hit = EQUIPMENT_VINTAGE_RED_PHONE_HIT;
                break;
            case EQUIPMENT_BOXING_GLOVE:
                hit = EQUIPMENT_BOXING_GLOVE_HIT;
                break;
            case EQUIPMENT_BOOTS:
                hit = EQUIPMENT_BOOTS_HIT;
                break;
            case EQUIPMENT_SKI:
                hit = EQUIPMENT_SKI_HIT;
                break;
            case EQUIPMENT_DRILLER:
                hit = EQUIPMENT_DRILLER_HIT;
                break;
            case EQUIPMENT_PICKAX:
                hit = EQUIPMENT_PICKAX_HIT;
                break;
            case EQUIPMENT_LIGHTSABER:
                hit = EQUIPMENT_LIGHTSABER_HIT;
                break;
            case EQUIPMENT_GOLD_BULLION:
                hit = EQUIPMENT_GOLD_BULLION_HIT;
                break;
            case EQUIPMENT_DIAMOND:
                hit = EQUIPMENT_DIAMOND_HIT;
                break;
        }
        return hit;
    }

    /**
     * Maps an exact upper-case equipment name to its BASIC_EQUIPMENT_*_COUNT threshold, e.g.
     * "DRILLER" gives 375000. Matching is case-sensitive, so HAND, a lower-case name or any other
     * string returns 0. A null name throws NullPointerException, as any switch on a null String
     * does.
     */
    public static int getEquipmentCounter(String equipment){
        int value = 0;
        switch (equipment){
            case EQUIPMENT_RUBBER_HAMMER:
                value = BASIC_EQUIPMENT_RUBBER_HAMMER_COUNT;
                break;
            case EQUIPMENT_METAL_HAMMER:
                value = BASIC_EQUIPMENT_METAL_HAMMER_COUNT;
                break;
            case EQUIPMENT_TENNIS_RACKET:
                value = BASIC_EQUIPMENT_TENNIS_RACKET_COUNT;
                break;
            case EQUIPMENT_BASEBALL_BAT:
                value = BASIC_EQUIPMENT_BASEBALL_BAT_COUNT;
                break;
            case EQUIPMENT_GOLF_CLUB:
                value = BASIC_EQUIPMENT_GOLF_CLUB_COUNT;
                break;
            case EQUIPMENT_CHAMPAGNE_BOTTLE:
                value = BASIC_EQUIPMENT_CHAMPAGNE_BOTTLE_COUNT;
                break;
            case EQUIPMENT_TEASPOON:
                value = BASIC_EQUIPMENT_TEASPOON_COUNT;
                break;
            case EQUIPMENT_GRIDDLE:
                value = BASIC_EQUIPMENT_GRIDDLE_COUNT;
                break;
            case EQUIPMENT_KNIGHT_SWORD:
                value = BASIC_EQUIPMENT_KNIGHT_SWORD_COUNT;
                break;
            case EQUIPMENT_VINTAGE_RED_PHONE:
                value = BASIC_EQUIPMENT_VINTAGE_RED_PHONE_COUNT;
                break;
            case EQUIPMENT_BOXING_GLOVE:
                value = BASIC_EQUIPMENT_BOXING_GLOVE_COUNT;
                break;
            case EQUIPMENT_BOOTS:
                value = BASIC_EQUIPMENT_BOOTS_COUNT;
                break;
            case EQUIPMENT_SKI:
                value = BASIC_EQUIPMENT_SKI_COUNT;
                break;
            case EQUIPMENT_DRILLER:
                value = BASIC_EQUIPMENT_DRILLER_COUNT;
                break;
            case EQUIPMENT_PICKAX:
                value = BASIC_EQUIPMENT_PICKAX_COUNT;
                break;
            case EQUIPMENT_LIGHTSABER:
                value = BASIC_EQUIPMENT_LIGHTSABER_COUNT;
                break;
            case EQUIPMENT_GOLD_BULLION:
                value = BASIC_EQUIPMENT_GOLD_BULLION_COUNT;
                break;
            case EQUIPMENT_DIAMOND:
                value = BASIC_EQUIPMENT_DIAMOND_COUNT;
                break;
        }
        return value;
    }

    /**
     * Maps a THEMES name to its THEME*_COUNT, e.g. "theme4" gives 985000. Unknown names give 0,
     * and null throws NullPointerException at the switch.
     */
    public static int getThemeCounter(String theme){
        int value = 0;
        switch (theme){
            case "theme1":
                value = THEME1_COUNT;
                break;
            case "theme2":
                value = THEME2_COUNT;
                break;
            case "theme3":
                value = THEME3_COUNT;
                break;
            case "theme4":
                value = THEME4_COUNT;
                break;
            case "theme5":
                value = THEME5_COUNT;
                break;
            case "theme6":
                value = THEME6_COUNT;
                break;
            case "theme7":
                value = THEME7_COUNT;
                break;
            case "theme8":
                value = THEME8_COUNT;
                break;
            case "theme9":
                value = THEME9_COUNT;
                break;
        }
        return value;
    }

    /**
     * Lower-case counterpart of getEquipmentCounter that covers only the twelve WEAPONS items and
     * returns the same thresholds, e.g. "pickax" gives 350000. Upper-case names and the
     * BASIC_WEAPONS items return 0, so a caller holding an upper-case name must lower-case it
     * first or call getEquipmentCounter instead.
     */
    public static int getWeaponCounter(String weapon){
        int value = 0;
        switch (weapon){
            case "teaspoon":
                value = BASIC_EQUIPMENT_TEASPOON_COUNT;
                break;
            case "griddle":
                value = BASIC_EQUIPMENT_GRIDDLE_COUNT;
                break;
            case "knight_sword":
                value = BASIC_EQUIPMENT_KNIGHT_SWORD_COUNT;
                break;
            case "vintage_red_phone":
                value = BASIC_EQUIPMENT_VINTAGE_RED_PHONE_COUNT;
                break;
            case "boxing_glove":
                value = BASIC_EQUIPMENT_BOXING_GLOVE_COUNT;
                break;
            case "boots":
                value = BASIC_EQUIPMENT_BOOTS_COUNT;
                break;
            case "ski":
                value = BASIC_EQUIPMENT_SKI_COUNT;
                break;
            case "driller":
                value = BASIC_EQUIPMENT_DRILLER_COUNT;
                break;
            case "pickax":
                value = BASIC_EQUIPMENT_PICKAX_COUNT;
                break;
            case "lightsaber":
                value = BASIC_EQUIPMENT_LIGHTSABER_COUNT;
                break;
            case "gold_bullion":
                value = BASIC_EQUIPMENT_GOLD_BULLION_COUNT;
                break;
            case "diamond":
                value = BASIC_EQUIPMENT_DIAMOND_COUNT;
                break;
        }
        return value;
    }

    /**
     * Records a purchase by SKU: persistPurchasedProduct sets the matching flag to true. An SKU it
     * does not know is logged here but stored nowhere.
     */
    public static void setPurchasedProduct(String sku, Context context){
        Log.e(TAG, "setPurchasedProduct: "+sku );
        persistPurchasedProduct(sku, context);
    }

    /**
     * Stores any string without checking it against THEMES; getPurchasedTheme and getThemeCounter
     * return false and 0 for a name outside that list.
     */
    public static void setCurrentTheme(Context context, String theme) {
        persistCurrentTheme(theme, context);
    }

    /**
     * Defaults to "theme1", the first entry of THEMES, until a theme is stored.
     */
    public static String getCurrentTheme(Context context) {
        return getSharedPreferences(context).getString(CURRENT_THEME, "theme1");
    }

    public static void setFinalAnimal(Context context, int position) {
        persistFinalAnimal(position, context);
    }

    public static int getFinalAnimal(Context context) {
        return getSharedPreferences(context).getInt(FINAL_ANIMAL, 0);
    }

    public static int getBombCount(Context context) {
        return getSharedPreferences(context).getInt(BOMB_COUNT, 0);
    }

    /**
     * Reads, increments and writes back in separate steps; an absent key reads as 0, so the first
     * call stores 1.
     */
    public static void incBombCount(Context context) {
        int count = getBombCount(context);
        count++;
        persistBombCount(count, context);
    }
    /**
     * Keeps the count from going below zero: at 0 nothing is written, otherwise for example 3
     * becomes 2 and is committed.
     */
    public static void decBombCount(Context context) {
        int count = getBombCount(context);
        if (count > 0) {
            count--;
            persistBombCount(count, context);
        }
    }

    /**
     * An absent key reads as DEFAULT_HITS, 1000000, so a fresh install starts with the same value
     * that reset() writes.
     */
    public static int getHits(Context context) {
        return getSharedPreferences(context).getInt(COUNTER_HITS, DEFAULT_HITS);
    }

    public static void setHits(int hits, Context context) {
        persistHits(hits, context);
    }

    /**
     * Writes two keys in order: the lower-cased name under CURRENT_EQUIPMENT_SOUND, then the name
     * as given under EQUIPMENT. Example: "GOLF_CLUB" stores "golf_club" and "GOLF_CLUB". A null
     * name throws in toLowerCase before either key is written.
     */
    public static void setEquipment(String equipment, Context context) {
        Log.e(TAG, "setEquipment: "+ equipment);
        setCurrentEquipmentSound(equipment, context);
        persistEquipment(equipment, context);
    }

    /**
     * Returns the name in whatever case setEquipment was given; getEquipmentHit upper-cases it
     * before matching.
     */
    public static String getEquipment(Context context) {
        return getSharedPreferences(context).getString(EQUIPMENT, EQUIPMENT_HAND);
    }

    /**
     * Purchase flags read as false until persistPurchasedProduct commits true under the same SKU
     * key.
     */
    public static Boolean getPurchasedNoads(Context context) {
        return getSharedPreferences(context).getBoolean(PURCHASED_NOADS, false);
    }

    public static Boolean getPurchasedBasicEquipments(Context context) {
        return getSharedPreferences(context).getBoolean(PURCHASED_BASIC_EQUIPMENTS, false);
    }

    public static Boolean getPurchasedAllEquipments(Context context) {
        return getSharedPreferences(context).getBoolean(PURCHASED_ALL_EQUIPMENTS, false);
    }

    public static void setCurrentEquipmentSound(String equipment, Context context) {
        persistCurrentEquipmentSound(equipment, context);
    }

    /**
     * Stored values are lower case but the fallback is upper case, so the result is "HAND" before
     * any equipment has been set and "hand" after reset().
     */
    public static String getCurrentEquipmentSound(Context context) {
        return getSharedPreferences(context).getString(CURRENT_EQUIPMENT_SOUND, EQUIPMENT_HAND);
    }

    public static void setSettingsSound(boolean sound, Context context) {
        persistSettingsSound(sound, context);
    }

    public static Boolean isSound(Context context) {
        return getSharedPreferences(context).getBoolean(SETTINGS_SOUND, false);
    }

    public static void setEggCrackedSound(String sound, Context context) {
        persistEggCrackedSound(sound, context);
    }

    /**
     * Reads under EGG_CRACKED_SOUND and falls back to that same constant, so a key that was never
     * set and a freshly reset one return the same string.
     */
    public static String getEggCrackedSound(Context context) {
        return getSharedPreferences(context).getString(EGG_CRACKED_SOUND, EGG_CRACKED_SOUND);
    }

    public static Boolean getPurchasedBasicEquipmentsTest(Context context) {
        return getSharedPreferences(context).getBoolean(PURCHASED_BASIC_EQUIPMENTS_TEST, false);
    }

    /**
     * Takes a PURCHASED_* SKU, not an equipment name: "product_ski" reads the ski flag, whereas
     * "SKI" matches no case and returns false. Only the twelve WEAPONS SKUs have cases. The
     * BASIC_WEAPONS flags are read by their own getters, and bundle flags such as
     * PURCHASED_ALL_EQUIPMENTS are not read here. A null argument throws NullPointerException at
     * the switch.
     */
    public static Boolean getPurchasedWeapon(Context context, String weapon) {
        boolean found = false;
        switch (weapon) {
            case PURCHASED_BOXING_GLOVE:
                found = getSharedPreferences(context).getBoolean(PURCHASED_BOXING_GLOVE, false);
                break;
            case PURCHASED_BOOTS:
                found = getSharedPreferences(context).getBoolean(PURCHASED_BOOTS, false);
                break;
            case PURCHASED_GRIDDLE:
                found = getSharedPreferences(context).getBoolean(PURCHASED_GRIDDLE, false);
                break;
            case PURCHASED_TEASPOON:
                found = getSharedPreferences(context).getBoolean(PURCHASED_TEASPOON, false);
                break;
            case PURCHASED_KNIGHT_SWORD:
                found = getSharedPreferences(context).getBoolean(PURCHASED_KNIGHT_SWORD, false);
                break;
            case PURCHASED_VINTAGE_RED_PHONE:
                found = getSharedPreferences(context).getBoolean(PURCHASED_VINTAGE_RED_PHONE, false);
                break;

            case PURCHASED_SKI:
                found = getSharedPreferences(context).getBoolean(PURCHASED_SKI, false);
                break;
            case PURCHASED_DRILLER:
                found = getSharedPreferences(context).getBoolean(PURCHASED_DRILLER, false);
                break;
            case PURCHASED_PICKAX:
                found = getSharedPreferences(context).getBoolean(PURCHASED_PICKAX, false);
                break;
            case PURCHASED_LIGHTSABER:
                found = getSharedPreferences(context).getBoolean(PURCHASED_LIGHTSABER, false);
                break;
            case PURCHASED_GOLD_BULLION:
                found = getSharedPreferences(context).getBoolean(PURCHASED_GOLD_BULLION, false);
                break;
            case PURCHASED_DIAMOND:
                found = getSharedPreferences(context).getBoolean(PURCHASED_DIAMOND, false);
                break;
        }
        Log.e(TAG, "getPurchasedWeapon: ------------------------------> "+weapon+" is: "+found );
        return found;
    }

    public static Boolean getPurchasedAllThemes(Context context) {
        return getSharedPreferences(context).getBoolean(PURCHASED_ALL_THEMES, false);
    }

    /**
     * Maps a theme name to its SKU key, e.g. "theme3" reads PURCHASED_THEME3, and names outside
     * THEMES return false. PURCHASED_ALL_THEMES is read separately by getPurchasedAllThemes.
     */
    public static Boolean getPurchasedTheme(Context context, String theme) {
        boolean result = false;
        switch (theme) {
            case "theme1":
                result = getSharedPreferences(context).getBoolean(PURCHASED_THEME1, false);
                break;
            case "theme2":
                result = getSharedPreferences(context).getBoolean(PURCHASED_THEME2, false);
                break;
            case "theme3":
                result = getSharedPreferences(context).getBoolean(PURCHASED_THEME3, false);
                break;
            case "theme4":
                result = getSharedPreferences(context).getBoolean(PURCHASED_THEME4, false);
                break;
            case "theme5":
                result = getSharedPreferences(context).getBoolean(PURCHASED_THEME5, false);
                break;
            case "theme6":
                result = getSharedPreferences(context).getBoolean(PURCHASED_THEME6, false);
                break;
            case "theme7":
                result = getSharedPreferences(context).getBoolean(PURCHASED_THEME7, false);
                break;
            case "theme8":
                result = getSharedPreferences(context).getBoolean(PURCHASED_THEME8, false);
                break;
            case "theme9":
                result = getSharedPreferences(context).getBoolean(PURCHASED_THEME9, false);
                break;
        }
        return result;
    }

    /**
     * There is one getter per BASIC_WEAPONS item, each reading its SKU flag with a false default.
     */
    public static Boolean getPurchasedRubberHammer(Context context) {
        return getSharedPreferences(context).getBoolean(PURCHASED_RUBBER_HAMMER, false);
    }

    public static Boolean getPurchasedMetalHammer(Context context) {
        return getSharedPreferences(context).getBoolean(PURCHASED_METAL_HAMMER, false);
    }

    public static Boolean getPurchasedTennisRacket(Context context) {
        return getSharedPreferences(context).getBoolean(PURCHASED_TENNIS_RACKET, false);
    }

    public static Boolean getPurchasedBaseballBat(Context context) {
        return getSharedPreferences(context).getBoolean(PURCHASED_BASEBALL_BAT, false);
    }

    public static Boolean getPurchasedGolfClub(Context context) {
        return getSharedPreferences(context).getBoolean(PURCHASED_GOLF_CLUB, false);
    }

    public static Boolean getPurchasedChampagneBottle(Context context) {
        return getSharedPreferences(context).getBoolean(PURCHASED_CHAMPAGNE_BOTTLE, false);
    }

    /**
     * Timestamp getters return a boxed Long that is 0 when the key was never written. The setters
     * store the long as given, with no check on its unit or range.
     */
    public static Long getAppLastLaunch(Context context) {
        return getSharedPreferences(context).getLong(APP_LAST_LAUNCH, 0);
    }

    public static void setAppLastLaunch(long timestamp, Context context) {
        persistAppLastLaunch(timestamp, context);
    }

    public static Long getLastReward2(Context context) {
        return getSharedPreferences(context).getLong(LAST_REWARD2_TIMESTAMP, 0);
    }

    public static void setLastReward2(long timestamp, Context context) {
        persistLastReward2(timestamp, context);
    }

    /**
     * An absent key reads as DEFAULT_HALVED, the same value reset() stores.
     */
    public static boolean getHalved(Context context) {
        return getSharedPreferences(context).getBoolean(COUNTER_HALVED, DEFAULT_HALVED);
    }

    public static void setHalved(boolean halved, Context context) {
        persistHalved(halved, context);
    }

    /**
     * An absent key reads as DEFAULT_DECREASED, 25.
     */
    public static int getDecreased(Context context) {
        return getSharedPreferences(context).getInt(COUNTER_DECREASED, DEFAULT_DECREASED);
    }

    public static void setDecreased(int decrease, Context context) {
        persistDecreased(decrease, context);
    }

    /**
     * Takes a boxed Long; persistLastDecreasedTs unboxes it for putLong, so null throws
     * NullPointerException.
     */
    public static void setLastDecreasedTs(Long timestamp, Context context) {
        persistLastDecreasedTs(timestamp, context);
    }

    public static Long getLastNotificationSent(Context context) {
        return getSharedPreferences(context).getLong(LAST_NOTIFICATION_SENT, 0);
    }

    public static void setLastNotificationSent(long timestamp, Context context) {
        persistLastNotificationSent(timestamp, context);
    }

    /**
     * Compares the SKU with each known PURCHASED_* string in turn and, on the first match, commits
     * true under that same string. Unknown SKUs fall through every branch and change nothing,
     * while a null SKU throws at the first equals. A new product needs a branch here, one in
     * persistResetPurchasedProduct, and a getter that reads the same key.
     */
    private static void persistPurchasedProduct(String sku, Context context) {
        Log.e(TAG, "persistPurchasedProduct: "+sku );
        if (sku.equals(Settings.PURCHASED_RUBBER_HAMMER)) {
            // commit() writes synchronously, so the flag is stored before this method returns.
            getSharedPreferences(context).edit().putBoolean(PURCHASED_RUBBER_HAMMER, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_METAL_HAMMER)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_METAL_HAMMER, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_TENNIS_RACKET)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_TENNIS_RACKET, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_BASEBALL_BAT)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_BASEBALL_BAT, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_GOLF_CLUB)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_GOLF_CLUB, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_CHAMPAGNE_BOTTLE)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_CHAMPAGNE_BOTTLE, true).commit();
        }


        else if (sku.equals(Settings.PURCHASED_GRIDDLE)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_GRIDDLE, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_KNIGHT_SWORD)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_KNIGHT_SWORD, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_VINTAGE_RED_PHONE)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_VINTAGE_RED_PHONE, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_TEASPOON)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_TEASPOON, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_BOXING_GLOVE)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_BOXING_GLOVE, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_BOOTS)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_BOOTS, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_SKI)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_SKI, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_DRILLER)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_DRILLER, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_PICKAX)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_PICKAX, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_LIGHTSABER)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_LIGHTSABER, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_GOLD_BULLION)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_GOLD_BULLION, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_DIAMOND)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_DIAMOND, true).commit();
        }

        else if (sku.equals(Settings.PURCHASED_NOADS)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_NOADS, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_BASIC_EQUIPMENTS)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_BASIC_EQUIPMENTS, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_BASIC_EQUIPMENTS_TEST)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_BASIC_EQUIPMENTS_TEST, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_ALL_EQUIPMENTS)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_ALL_EQUIPMENTS, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_ALL_THEMES)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_ALL_THEMES, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_THEME1)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_THEME1, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_THEME2)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_THEME2, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_THEME3)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_THEME3, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_THEME4)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_THEME4, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_THEME5)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_THEME5, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_THEME6)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_THEME6, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_THEME7)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_THEME7, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_THEME8)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_THEME8, true).commit();
        }
        else if (sku.equals(Settings.PURCHASED_THEME9)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_THEME9, true).commit();
        }
    }

    /**
     * Mirror of persistPurchasedProduct that commits false for the matched SKU, returning that
     * flag to its default. An SKU without a branch here leaves the preferences unchanged.
     */
    private static void persistResetPurchasedProduct(String sku, Context context) {
        if (sku.equals(Settings.PURCHASED_RUBBER_HAMMER)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_RUBBER_HAMMER, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_METAL_HAMMER)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_METAL_HAMMER, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_TENNIS_RACKET)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_TENNIS_RACKET, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_BASEBALL_BAT)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_BASEBALL_BAT, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_GOLF_CLUB)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_GOLF_CLUB, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_CHAMPAGNE_BOTTLE)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_CHAMPAGNE_BOTTLE, false).commit();
        }


        else if (sku.equals(Settings.PURCHASED_GRIDDLE)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_GRIDDLE, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_KNIGHT_SWORD)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_KNIGHT_SWORD, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_VINTAGE_RED_PHONE)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_VINTAGE_RED_PHONE, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_TEASPOON)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_TEASPOON, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_BOXING_GLOVE)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_BOXING_GLOVE, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_BOOTS)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_BOOTS, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_SKI)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_SKI, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_DRILLER)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_DRILLER, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_PICKAX)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_PICKAX, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_LIGHTSABER)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_LIGHTSABER, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_GOLD_BULLION)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_GOLD_BULLION, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_DIAMOND)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_DIAMOND, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_NOADS)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_NOADS, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_BASIC_EQUIPMENTS)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_BASIC_EQUIPMENTS, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_BASIC_EQUIPMENTS_TEST)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_BASIC_EQUIPMENTS_TEST, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_ALL_THEMES)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_ALL_THEMES, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_THEME1)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_THEME1, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_THEME2)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_THEME2, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_THEME3)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_THEME3, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_THEME4)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_THEME4, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_THEME5)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_THEME5, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_THEME6)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_THEME6, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_THEME7)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_THEME7, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_THEME8)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_THEME8, false).commit();
        }
        else if (sku.equals(Settings.PURCHASED_THEME9)) {
            getSharedPreferences(context).edit().putBoolean(PURCHASED_THEME9, false).commit();
        }
    }

    /**
     * Key and default share the EGG_CRACKED_SOUND constant, so the sound is written under that
     * string.
     */
    private static void persistEggCrackedSound(String sound, Context context) {
        getSharedPreferences(context).edit().putString(EGG_CRACKED_SOUND, sound).commit();
    }

    /**
     * Lower-cases the name, so sound lookups see "metal_hammer" even when the equipment key holds
     * "METAL_HAMMER".
     */
    private static void persistCurrentEquipmentSound(String equipment, Context context) {
        getSharedPreferences(context).edit().putString(CURRENT_EQUIPMENT_SOUND, equipment.toLowerCase()).commit();
    }

    private static void persistSettingsSound(boolean sound, Context context) {
        getSharedPreferences(context).edit().putBoolean(SETTINGS_SOUND, sound).commit();
    }

    /**
     * Writes whatever count it is given; the floor at zero is enforced in decBombCount.
     */
    private static void persistBombCount(int count, Context context) {
        getSharedPreferences(context).edit().putInt(BOMB_COUNT, count).commit();
    }

    private static void persistCurrentTheme(String theme, Context context) {
        Log.e(TAG, "persistCurrentTheme: "+ theme );
        getSharedPreferences(context).edit().putString(CURRENT_THEME, theme).commit();
    }

    /**
     * Stores the name in the case it was given, using the EQUIPMENT constant as the key.
     */
    private static void persistEquipment(String equipment, Context context) {
        Log.e(TAG, "persistEquipment: "+ equipment );
        getSharedPreferences(context).edit().putString(EQUIPMENT, equipment).commit();
    }

    private static void persistFinalAnimal(int position, Context context) {
        Log.e(TAG, "persistFinalAnimal: "+position );
        getSharedPreferences(context).edit().putInt(FINAL_ANIMAL, position).commit();
    }

    /**
     * Each timestamp persister writes one long under its own key and commits it immediately.
     */
    private static void persistLastReward2(long timestamp, Context context){
        getSharedPreferences(context).edit().putLong(LAST_REWARD2_TIMESTAMP, timestamp).commit();
    }

    private static void persistLastNotificationSent(long timestamp, Context context){
        getSharedPreferences(context).edit().putLong(LAST_NOTIFICATION_SENT, timestamp).commit();
    }

    private static void persistAppLastLaunch(long timestamp, Context context){
        getSharedPreferences(context).edit().putLong(APP_LAST_LAUNCH, timestamp).commit();
    }

    /**
     * setHits and reset() both write through here.
     */
    private static void persistHits(int hits, Context context){
        getSharedPreferences(context).edit().putInt(COUNTER_HITS, hits).commit();
    }

    private static void persistHalved(boolean halved, Context context){
        getSharedPreferences(context).edit().putBoolean(COUNTER_HALVED, halved).commit();
    }

    private static void persistDecreased(int decrease, Context context){
        getSharedPreferences(context).edit().putInt(COUNTER_DECREASED, decrease).commit();
    }
    /**
     * putLong unboxes the Long, so the caller must pass a non-null value.
     */
    private static void persistLastDecreasedTs(Long timestamp, Context context){
        getSharedPreferences(context).edit().putLong(COUNTER_LAST_DECREASED_TIMESTAMP, timestamp).commit();
    }

}
