/*
 * Holds green, yellow and red value ranges under one name, kept separately for each of three
 * indicator types, and classifies a value for a type into one of the three colour codes.
 * getIndicatorType turns a string key into a type code, addColor stores ranges, and getColorDay
 * reads them back through getValuesList. Each range is a two-element list of minimum then maximum.
 * A range that was never added stays null and is skipped when classifying. The type and colour
 * codes are plain ints used by all three methods, so callers must pass these constants.
 */
package ralvefen.kidneyfoundation.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ColorIndicatorDayL implements Serializable {

    /**
     * Colour codes returned by getColorDay and accepted as the colour argument of addColor and
     * getValuesList.
     */
    public static final int GREEN_COLOR=0;
    public static final int YELLOW_COLOR=1;
    public static final int RED_COLOR=2;

    /**
     * Type codes that select which of the three range sets a call reads or writes.
     */
    public static final int TYPE_ERCA=0;
    public static final int TYPE_HD=1;
    public static final int TYPE_DP=2;

    private String name=null;
    /**
     * Each of these lists is null until addColor sets it, and after that holds exactly [min, max].
     */
    private List<Double> rangeGreenERCA =null;
    private List<Double> rangeYellowERCA =null;
    private List<Double> rangeRedERCA =null;
    private List<Double> rangeGreenHD =null;
    private List<Double> rangeYellowHD =null;
    private List<Double> rangeRedHD =null;
    private List<Double> rangeGreenDP =null;
    private List<Double> rangeYellowDP =null;
    private List<Double> rangeRedDP =null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Maps exactly "hd" to TYPE_HD and "dp" to TYPE_DP. Any other string, including a different
     * case such as "HD", falls back to TYPE_ERCA. A null type throws NullPointerException.
     */
    public int getIndicatorType(String type){
        if(type.equals("hd")){
            return TYPE_HD;
        }else if(type.equals("dp")){
            return TYPE_DP;
        }else{
            return TYPE_ERCA;
        }
    }

    /**
     * Replaces the range for one type and colour with a new list [minRange, maxRange], so a second
     * call for the same pair overwrites the first. Type or colour codes outside the constants
     * match no case and change nothing. Bounds are stored as given, and nothing checks that min is
     * not above max.
     */
    public void addColor(int type, int color, double minRange, double maxRange){
        switch (type) {
            case ColorIndicatorDayL.TYPE_HD:
                switch (color){
                    case ColorIndicatorDayL.GREEN_COLOR:
                        rangeGreenHD =new ArrayList<>();
                        rangeGreenHD.add(minRange);
                        rangeGreenHD.add(maxRange);
                        break;
                    case ColorIndicatorDayL.YELLOW_COLOR:
                        rangeYellowHD =new ArrayList<>();
                        rangeYellowHD.add(minRange);
                        rangeYellowHD.add(maxRange);
                        break;
                    case ColorIndicatorDayL.RED_COLOR:
                        rangeRedHD =new ArrayList<>();
                        rangeRedHD.add(minRange);
                        rangeRedHD.add(maxRange);
                        break;
                }
                break;
            case ColorIndicatorDayL.TYPE_DP:
                switch (color){
                    case ColorIndicatorDayL.GREEN_COLOR:
                        rangeGreenDP =new ArrayList<>();
                        rangeGreenDP.add(minRange);
                        rangeGreenDP.add(maxRange);
                        break;
                    case ColorIndicatorDayL.YELLOW_COLOR:
                        rangeYellowDP =new ArrayList<>();
                        rangeYellowDP.add(minRange);
                        rangeYellowDP.add(maxRange);
                        break;
                    case ColorIndicatorDayL.RED_COLOR:
                        rangeRedDP =new ArrayList<>();
                        rangeRedDP.add(minRange);
                        rangeRedDP.add(maxRange);
                        break;
                }
                break;
            case ColorIndicatorDayL.TYPE_ERCA:
                switch (color){
                    case ColorIndicatorDayL.GREEN_COLOR:
                        rangeGreenERCA =new ArrayList<>();
                        rangeGreenERCA.add(minRange);
                        rangeGreenERCA.add(maxRange);
                        break;
                    case ColorIndicatorDayL.YELLOW_COLOR:
                        rangeYellowERCA =new ArrayList<>();
                        rangeYellowERCA.add(minRange);
                        rangeYellowERCA.add(maxRange);
                        break;
                    case ColorIndicatorDayL.RED_COLOR:
                        rangeRedERCA =new ArrayList<>();
                        rangeRedERCA.add(minRange);
                        rangeRedERCA.add(maxRange);
                        break;
                }
                break;
        }
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it alter this object's
     * ranges. Returns null for a range never added, or for a type or colour code outside the
     * constants.
     */
    public List<Double> getValuesList(int type, int color){
        switch (type) {
            case TYPE_HD:
                switch (color){
                    case GREEN_COLOR:
                        return rangeGreenHD;
                    case YELLOW_COLOR:
                        return rangeYellowHD;
                    case RED_COLOR:
                        return rangeRedHD;
                    default:
                        return null;
                }
            case TYPE_DP:
                switch (color){
                    case GREEN_COLOR:
                        return rangeGreenDP;
                    case YELLOW_COLOR:
                        return rangeYellowDP;
                    case RED_COLOR:
                        return rangeRedDP;
                    default:
                        return null;
                }
            case TYPE_ERCA:
                switch (color){
                    case GREEN_COLOR:
                        return rangeGreenERCA;
                    case YELLOW_COLOR:
                        return rangeYellowERCA;
                    case RED_COLOR:
                        return rangeRedERCA;
                    default:
                        return null;
                }
            default:
                return null;
        }
    }

    /**
     * Both bounds are inclusive, and red takes precedence over yellow. Example with yellow [5, 10]
     * and red [10, 20] for the type: value 10 lies in both and gives RED_COLOR, value 7 gives
     * YELLOW_COLOR, and value 25 gives GREEN_COLOR. With no yellow or red range set, every value
     * is green.
     */
    public int getColorDay(int type, double value, int dayOfWeek, int typeMeasurement){
        boolean yellowPass = false;
        boolean redPass = false;

        // The green range is compared but does not decide the result; anything outside yellow and red counts as green
        if(getValuesList(type, GREEN_COLOR)!=null){
            if(value >= getValuesList(type, GREEN_COLOR).get(0)){
                int comparison = value < getValuesList(type, GREEN_COLOR).get(1) ? -1 : value == getValuesList(type, GREEN_COLOR).get(1) ? 0 : 1;
            }
        }

        if(getValuesList(type, YELLOW_COLOR)!=null){
            if(value >= getValuesList(type, YELLOW_COLOR).get(0) && value <= getValuesList(type, YELLOW_COLOR).get(1)){
                yellowPass = true;
            }
        }

        if(getValuesList(type, RED_COLOR)!=null){
            if(value >= getValuesList(type, RED_COLOR).get(0) && value <= getValuesList(type, RED_COLOR).get(1)){
                redPass = true;
            }
        }

        // Red is checked before yellow, so a value inside overlapping yellow and red ranges is
        // reported red.
        if(redPass)
            return RED_COLOR;

        if(yellowPass)
            return YELLOW_COLOR;

        return GREEN_COLOR;
    }
}
