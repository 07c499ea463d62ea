/*
 * Adds a button at the end of a toolbar that opens and closes a DrawerLayout's end-side drawer
 * while honouring the drawer's lock mode. The constructor also replaces the toolbar's navigation
 * icon and builds a DrawerArrowDrawable, which syncState updates through setPosition together with
 * the button's accessibility description. The DrawerListener callbacks take no action, so the
 * description changes only when syncState is called, and it stays unset until the first call.
 */
package ralvefen.kidneyfoundation.utils;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import ralvefen.kidneyfoundation.R;

public class EndDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;
    private final int openDrawerContentDescRes;
    private final int closeDrawerContentDescRes;
    private DrawerArrowDrawable arrowDrawable;
    private final Button toggleButton;

    public EndDrawerToggle(DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.drawerLayout = drawerLayout;
        this.openDrawerContentDescRes = openDrawerContentDescRes;
        this.closeDrawerContentDescRes = closeDrawerContentDescRes;

        // Configurar icono del botón de navegación
        toolbar.setNavigationIcon(R.drawable.ic_menu_home_arrow_hover);

        // Crear y posicionar el botón en la esquina derecha
        toggleButton = new Button(toolbar.getContext());
        // Width and height both come from the same dimension resource, which makes the button
        // square; the WRAP_CONTENT values passed here are overwritten right after.
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END; // Posicionar a la derecha
        params.height = (int) toolbar.getContext().getResources().getDimension(R.dimen._20sdp);
        params.width = (int) toolbar.getContext().getResources().getDimension(R.dimen._20sdp);
        params.rightMargin = (int) toolbar.getContext().getResources().getDimension(R.dimen._10sdp); // margen a la derecha
        toggleButton.setLayoutParams(params);
        toggleButton.setBackgroundResource(R.drawable.icon_menu);
        toolbar.addView(toggleButton);

        // Listener para el botón
        toggleButton.setOnClickListener(view -> toggle());

        loadDrawerArrowDrawable();
    }

    public void syncState() {
        // Maps the drawer state onto the two endpoints that setPosition recognises: open gives 1
        // and closed gives 0.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            setPosition(1.0f);
        } else {
            setPosition(0.0f);
        }
    }

    private void loadDrawerArrowDrawable() {
        arrowDrawable = new DrawerArrowDrawable(toggleButton.getContext());
        arrowDrawable.setDirection(DrawerArrowDrawable.ARROW_DIRECTION_END); // Flecha hacia el final
    }

    private void toggle() {
        int lockMode = drawerLayout.getDrawerLockMode(GravityCompat.END);
        // Closes when the end drawer is visible and not locked open, and otherwise opens unless it
        // is locked closed. A drawer that is visible and locked open reaches the second branch,
        // and because its mode is not LOCKED_CLOSED, openDrawer is called on it again.
        if (drawerLayout.isDrawerVisible(GravityCompat.END) && (lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else if (lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }

    private void setPosition(float position) {
        // Only the exact endpoints change the mirroring and the description, and an open drawer
        // (1) gets the close text. Values in between only move the arrow's progress.
        if (position == 1f) {
            arrowDrawable.setVerticalMirror(true);
            setContentDescription(closeDrawerContentDescRes);
        } else if (position == 0f) {
            arrowDrawable.setVerticalMirror(false);
            setContentDescription(openDrawerContentDescRes);
        }
        arrowDrawable.setProgress(position);
    }

    private void setContentDescription(int description) {
        toggleButton.setContentDescription(toggleButton.getContext().getText(description));
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    public void onConfigurationChanged(Configuration newConfig) {

    }


}
