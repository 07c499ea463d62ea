package ralvefen.kidneyfoundation.utils;

import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.DatabaseAdapter;

/**
 * Debug viewer of the app database: lists its tables, shows every row of the chosen table, and
 * runs a typed SQL statement through DatabaseAdapter.getData, showing the rows it returns and the
 * message ("Success" or the error).
 */
public class AndroidDatabaseManager extends AppCompatActivity {

    private DatabaseAdapter dbAdapter;
    private EditText editTextQuery;
    private TextView textViewMessage;
    private TableLayout tableLayoutResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_manager);
        dbAdapter = new DatabaseAdapter(this);
        editTextQuery = (EditText) findViewById(R.id.editText_query);
        textViewMessage = (TextView) findViewById(R.id.textView_message);
        tableLayoutResult = (TableLayout) findViewById(R.id.tableLayout_result);

        final List<String> tables = new ArrayList<>();
        Cursor c = dbAdapter.getData("SELECT name _id FROM sqlite_master WHERE type='table'").get(0);
        if (c != null) {
            do {
                tables.add(c.getString(0));
            } while (c.moveToNext());
            c.close();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, tables);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinnerTables = (Spinner) findViewById(R.id.spinner_tables);
        spinnerTables.setAdapter(adapter);
        spinnerTables.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A table name cannot be a query parameter; it comes from sqlite_master and is quoted.
                String query = "SELECT * FROM \"" + tables.get(position) + "\"";
                editTextQuery.setText(query);
                showQuery(query);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.button_run_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuery(editTextQuery.getText().toString());
            }
        });
    }

    /**
     * Runs the statement and shows the message, then the result as a grid: a header row of column
     * names and one row per record. A statement that returns no rows leaves the grid empty.
     */
    private void showQuery(String query) {
        ArrayList<Cursor> result = dbAdapter.getData(query);
        Cursor message = result.get(1);
        message.moveToLast();
        textViewMessage.setText(message.getString(0));
        message.close();

        tableLayoutResult.removeAllViews();
        Cursor c = result.get(0);
        if (c == null) {
            return;
        }
        TableRow header = new TableRow(this);
        for (String column : c.getColumnNames()) {
            TextView cell = cell(column);
            cell.setTypeface(null, Typeface.BOLD);
            header.addView(cell);
        }
        tableLayoutResult.addView(header);
        do {
            TableRow row = new TableRow(this);
            for (int i = 0; i < c.getColumnCount(); i++) {
                row.addView(cell(c.getType(i) == Cursor.FIELD_TYPE_BLOB ? "(blob)" : c.getString(i)));
            }
            tableLayoutResult.addView(row);
        } while (c.moveToNext());
        c.close();
    }

    private TextView cell(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setPadding(8, 4, 8, 4);
        return textView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbAdapter.close();
    }
}
