package ralvefen.kidneyfoundation.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ralvefen.kidneyfoundation.R;
import ralvefen.kidneyfoundation.database.User;
import ralvefen.kidneyfoundation.utils.Preferences;
import ralvefen.kidneyfoundation.views.home.HomeActivity;
import ralvefen.kidneyfoundation.views.home.UserFields;

/**
 * First start: asks for the user's personal and clinical data, writes them as the tbl_users row,
 * stores its id and the profile-update time, then opens the home screen.
 */
public class RegistrationActivity extends AppCompatActivity {

    private UserFields userFields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        userFields = new UserFields(findViewById(R.id.layout_user_fields), true, true);
        findViewById(R.id.button_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    /**
     * Nothing is written while a required field is empty; UserFields names the field.
     */
    private void register() {
        User user = new User(this);
        if (!userFields.read(user)) {
            return;
        }
        user.open();
        long id = user.insert(user);
        user.close();
        Preferences.saveUserId(this, String.valueOf(id));
        UserFields.renewProfileUpdateTime(this);

        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
