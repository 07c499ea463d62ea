/*
 * Holds green, yellow and red value ranges under one name and classifies a value into one of three
 * colour codes. Ranges come either from addColor, which builds a new [min, max] list, or from the
 * setters, which store the caller's list as passed. getColor reads index 0 as the minimum and
 * index 1 as the maximum.
 */
package ralvefen.kidneyfoundation.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ColorIndicatorL implements Serializable {

    public static final int GREEN_COLOR=0;
    public static final int YELLOW_COLOR=1;
    public static final int RED_COLOR=2;

    private String name=null;
    private List<Double> rangeGreen =null;
    private List<Double> rangeYellow =null;
    private List<Double> rangeRed =null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Double> getRangeGreen() {
        return rangeGreen;
    }

    public void setRangeGreen(List<Double> rangeGreen) {
        this.rangeGreen = rangeGreen;
    }

    public List<Double> getRangeYellow() {
        return rangeYellow;
    }

    public void setRangeYellow(List<Double> rangeYellow) {
        this.rangeYellow = rangeYellow;
    }

    public List<Double> getRangeRed() {
        return rangeRed;
    }

    public void setRangeRed(List<Double> rangeRed) {
        this.rangeRed = rangeRed;
    }

    /**
     * Replaces the chosen range with a new two-element list. A colour code outside the three
     * constants changes nothing.
     */
    public void addColor(int color, double minRange, double maxRange){
        switch (color){
            case ColorIndicatorL.GREEN_COLOR:
                rangeGreen =new ArrayList<>();
                rangeGreen.add(minRange);
                rangeGreen.add(maxRange);
                break;
            case ColorIndicatorL.YELLOW_COLOR:
                rangeYellow =new ArrayList<>();
                rangeYellow.add(minRange);
                rangeYellow.add(maxRange);
                break;
            case ColorIndicatorL.RED_COLOR:
                rangeRed =new ArrayList<>();
                rangeRed.add(minRange);
                rangeRed.add(maxRange);
                break;
        }
    }

    /**
     * Tests the ranges in the order green, yellow, red with inclusive bounds, and tests a later
     * range only when no earlier one matched, so green wins on overlap. Example with green [0, 5]
     * and yellow [5, 8]: value 5 gives GREEN_COLOR, 6 gives YELLOW_COLOR, and 9 matches nothing
     * and also gives GREEN_COLOR. A set list with fewer than two elements throws
     * IndexOutOfBoundsException when its check is reached.
     */
    public int getColor(double value){
        boolean greenPass=false;
        boolean yellowPass=false;
        boolean redPass=false;
        if(getRangeGreen()!=null){
            if(value>=getRangeGreen().get(0) && value<=getRangeGreen().get(1)){
                greenPass=true;
            }
        }

        if(getRangeYellow()!=null && !greenPass){
            if(value>=getRangeYellow().get(0) && value<=getRangeYellow().get(1)){
                yellowPass=true;
            }
        }

        if(getRangeRed()!=null && !greenPass && !yellowPass){
            if(value>=getRangeRed().get(0) && value<=getRangeRed().get(1)){
                redPass=true;
            }
        }

        if(greenPass){
            return GREEN_COLOR;
        }else if(yellowPass){
            return YELLOW_COLOR;
        }else if(redPass){
            return RED_COLOR;
        }else{
            return GREEN_COLOR;
        }
    }
}
