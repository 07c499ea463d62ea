/*
 * Feeds a list widget with one comparison row per food in a caller-supplied list, showing its name
 * and the phosphorus, potassium and sodium values from getIndicators100. getView fills each row
 * and colors each value through GetColor for its nutrient. Each row's remove button hands that
 * row's food to an AdapterTableCallback so the owner can drop it from the comparison.
 */
package ralvefen.kidneyfoundation.views.home.tabviews.BuscadorDeAlimentos;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.models.FoodL;
import ralvefen.kidneyfoundation.models.IndicatorsL;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.GetColor;

public class ComparatorTableAdapter extends BaseAdapter {
    private final FragmentActivity context;
    /**
     * The caller's list itself, not a copy; getCount and getView read it on every call, so changes
     * the owner makes to it appear once the list view refreshes.
     */
    List<FoodL> listFood;

    /**
     * Bloque de objetos
     */
    IndicatorsL objIndicatorsL;
    FoodL objFoodL;
    Diet objDiet;
    //Callback object.
    protected AdapterTableCallback mAdaptercallback;

    /**
     * Must be called before any remove button is tapped, because the click handler calls the
     * callback directly.
     */
    public void setAdapterCallback(AdapterTableCallback callback) {

        mAdaptercallback = callback;
    }

    public interface AdapterTableCallback {

        /**
         * Asks the owner to remove the given food from the comparison.
         */
        void RemoveElement(FoodL objFoodL);

    }

    public ComparatorTableAdapter(FragmentActivity context, List<FoodL> listFood) {
        this.context = context;
        this.listFood = listFood;
    }

    @Override
    public int getCount() {
        return listFood.size();
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public Object getItem(int index) {
        return listFood.get(index);
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        // A new row is inflated on each call and the recycled view argument is overwritten, so no
        // state carries over between rows.
        LayoutInflater inflater=(LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view=inflater.inflate(R.layout.list_row_comparator, null,true);

        // alternate row backgrounds
        if(position%2==1) {
            // Odd positions are white and even ones use rowHighlightColor, so position 0 is
            // highlighted and position 1 is white.
            view.setBackgroundColor(Color.WHITE);
        }
        else {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.rowHighlightColor));
        }

        // These shared fields serve only the row being drawn; once getView returns they hold the
        // last row drawn.
        objFoodL = listFood.get(position);
        objIndicatorsL = objFoodL.getIndicators100();

        TextView nameTableItem = (TextView) view.findViewById(R.id.name_alimento);
        // Uses the English name when the system language is English, otherwise the name field.
        if(CheckSystemLanguage.isSystemLanguageEnglish())
        {
            nameTableItem.setText(objFoodL.getEnglish());
        }else
        {
            nameTableItem.setText(objFoodL.getName());
        }

        TextView fosforoValueTextView = (TextView)view.findViewById(R.id.fosforo_value);
        // Formatted to one decimal in the default locale, so 42.26 displays as 42.3. A food with
        // no indicators shows 0.0 and is colored as a zero value.
        fosforoValueTextView.setText(String.format("%.1f", (objIndicatorsL != null ? objIndicatorsL.getPhosphorus() : 0.0)));
        // The nutrient key string selects which limits GetColor applies; it receives the same
        // value shown in the text.
        fosforoValueTextView.setTextColor(GetColor.getIndicatorLimitColor("phosphorus", objIndicatorsL != null ? objIndicatorsL.getPhosphorus() : 0.0, context));


        TextView potasioValueTextView = (TextView)view.findViewById(R.id.potasio_value);
        potasioValueTextView.setText(String.format("%.1f", (objIndicatorsL != null ? objIndicatorsL.getPotassium() : 0.0)));
        potasioValueTextView.setTextColor(GetColor.getIndicatorLimitColor("potassium", objIndicatorsL != null ? objIndicatorsL.getPotassium() : 0.0, context));

        TextView sodioValueTextView = (TextView)view.findViewById(R.id.sodio_value);
        sodioValueTextView.setText(String.format("%.1f", (objIndicatorsL != null ? objIndicatorsL.getSodium() : 0.0)));
        sodioValueTextView.setTextColor(GetColor.getIndicatorLimitColor("sodium", objIndicatorsL != null ? objIndicatorsL.getSodium() : 0.0, context));

        // keep this row's food; the field is overwritten by later rows
        final FoodL rowFood = objFoodL;
        ImageButton btnRemove = (ImageButton) view.findViewById(R.id.btn_remove_food);
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdaptercallback.RemoveElement(rowFood);
            }
        });
        return view;
    }
}
