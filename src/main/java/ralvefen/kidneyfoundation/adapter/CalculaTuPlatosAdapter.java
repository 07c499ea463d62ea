/*
 * Shows a list of Diet entries as rows, each with a food name, an editable gram amount and a
 * delete icon, and writes edits back to storage. Typing an amount and pressing Enter recomputes
 * that Diet through calculateKPIOnRacionChange. Deleting either marks the entry deleted and
 * updates it, in recipe edit mode within the calculator, or deletes its row by pkDietId, and then
 * drops it from the list. Both paths end by calling the TechniqueChangeCallback so the owner can
 * react. The adapter keeps the caller's list reference, so removals here change that list.
 */
package ralvefen.kidneyfoundation.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.Diet;
import ralvefen.kidneyfoundation.utils.CheckSystemLanguage;
import ralvefen.kidneyfoundation.utils.Preferences;
import ralvefen.kidneyfoundation.utils.TechniqueChangeCallback;

public class CalculaTuPlatosAdapter extends BaseAdapter {
	Context context;
	ArrayList<Diet> listDiet;
	ListView listView;

	/**
	 * Shared by all rows. A touch on any amount field sets it, and every getView call resets it,
	 * so Enter applies a value only if a touch came after the last bind.
	 */
	Boolean isFocus = false;
	int listPosition = 0;
	/**
	 * Time of the last successful delete, on the elapsedRealtime clock and shared by every row.
	 * For example, after a delete at 10000 ms, a click at 13000 ms gives 3000 < 5000 and is
	 * ignored.
	 */
	private long mLastClickTime = 0;

	TechniqueChangeCallback techniqueChangeCallback;
	Boolean isCalculatoPlato, userTouchedView = false;
	TextView numberOfPersons=null;
	int spinnerPos = 0;

	/**
	 * isCalculatoPlato, together with the recipe edit-mode preference, decides between a soft
	 * delete and a row delete.
	 */
	public CalculaTuPlatosAdapter(Context context, ArrayList<Diet> listDiet, TechniqueChangeCallback techniqueChangeCallback, Boolean isCalculatoPlato) {
		this.context = context;
		this.listDiet = listDiet;
		this.isCalculatoPlato = isCalculatoPlato;
		this.techniqueChangeCallback = techniqueChangeCallback;
	}

	@Override
	public int getCount() {
		return listDiet.size();
	}

	@Override
	public Object getItem(int i) {
		return listDiet.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View row;
		final ViewHolderItem viewHolder;
		try{
			// The lookup is wrapped in try so that a missing parent view or a failed cast does not
			// stop the row from being bound.
			if(parent != null && parent.getParent()!=null) {
				numberOfPersons = (TextView) ((View) parent.getParent()).findViewById(R.id.edit_question);
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		// A new row is inflated only when nothing can be recycled; otherwise the holder stored in
		// the row's tag is reused.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.row_calcula_tu_plato, null);
			System.out.println("ListSize::" +listDiet.size());
			viewHolder = new ViewHolderItem();
			viewHolder.itemView = row;

			viewHolder.textViewAlimento = (TextView) row.findViewById(R.id.textView_alimento);
			viewHolder.editTextRacion = (EditText) row.findViewById(R.id.editText_racion);
			row.setTag(viewHolder);
		} else {
			row = convertView;
			viewHolder = (ViewHolderItem) row.getTag();
		}
		isFocus = false;

		try {
			// Rows alternate colours: positions 0 and 2 are highlighted and 1 is white. Both
			// branches set a colour because a recycled row keeps its old one.
			if (position % 2 == 0) {
				viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.rowHighlightColor));
			} else {
				viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
			}
			if (CheckSystemLanguage.isSystemLanguageEnglish()){
				viewHolder.textViewAlimento.setText(listDiet.get(position).getElementEnglish());
			}else {
				viewHolder.textViewAlimento.setText(listDiet.get(position).getElement());
			}
			// The cast shows whole grams only, so 12.7 is displayed as "12".
			viewHolder.editTextRacion.setText((int) listDiet.get(position).getGram() + "");
			// The tag holds the position this view is bound to now, so the Enter handler reads the
			// right row even after the view is recycled.
			viewHolder.editTextRacion.setTag(position);

			//added touch listener on edit text..
			viewHolder.editTextRacion.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
					isFocus = true;
					// Returning false lets the EditText still handle the touch itself, for example
					// to place the cursor.
					return false;
				}
			});

			viewHolder.editTextRacion.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						switch (keyCode) {
							case KeyEvent.KEYCODE_ENTER:
								// if enter is pressed start calculating your text..
								String strEnteredVal = viewHolder.editTextRacion.getText().toString().trim();
								// Empty input is skipped. Otherwise the text is parsed as a
								// double, so "150" becomes 150.0 grams.
								if(strEnteredVal.length() != 0 && isFocus){
									int pos = (int) viewHolder.editTextRacion.getTag();
									calculateKPIOnRacionChange(pos, Double.valueOf(strEnteredVal));
								}
								InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

								// Returning true consumes Enter, so the field gets no default
								// Enter handling.
								return true;
							default:
								break;
						}
					}
					return false;
				}
			});

			ImageView delete = (ImageView) row.findViewById(R.id.button_delete);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (SystemClock.elapsedRealtime() - mLastClickTime < 5000){
						return;
					}
					try{
						Diet diet = new Diet(context);
						diet.open();

						// In recipe edit mode within the calculator, the entry is kept and flagged
						// as deleted; otherwise its row is removed by primary key.
						if(Preferences.getIsRecipeInEditMode(context) && isCalculatoPlato) {
							Diet mDietRecipe = listDiet.get(position);
							mDietRecipe.setIsDeleted(1);
							diet.update(mDietRecipe);
						} else {
							String where = "pkDietId=" + listDiet.get(position).getPkDietId();
							diet.delete(where);
						}
						diet.close();

						Toast.makeText(context, R.string.ItemDeleted, Toast.LENGTH_SHORT).show();
						// Removes by the position captured when this row was bound, then refreshes
						// the list so the other rows shift up.
						listDiet.remove(position);
						notifyDataSetChanged();
						mLastClickTime = SystemClock.elapsedRealtime();
						techniqueChangeCallback.onTechniqueChange();
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			});

			viewHolder.editTextRacion.setText((int) listDiet.get(position).getGram() + "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return row;
	}

	class ViewHolderItem {
		View itemView;
		TextView textViewAlimento;
		EditText editTextRacion;
	}

	/**
	 * Calculate KPI and set to diet...
	 *
	 * @param pos id position of selected foodMeal
	 * @param grams entered grams
	 */
	public void calculateKPIOnRacionChange(int pos, double grams) {
		// Recomputes the Diet at pos for the new grams from its per-100 g master values and saves
		// it, then lets the callback react to the change.
		Diet mDiet = listDiet.get(pos);
		mDiet.MergeDiet(mDiet, grams, context);
		techniqueChangeCallback.onTechniqueChange();
	}
}
