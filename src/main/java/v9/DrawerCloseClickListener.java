package v9;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.pritador.project.ks.ui.home.HomeFragment;

/**
 * Closes the dashboard's drawer.
 */
public class DrawerCloseClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public DrawerCloseClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.drawerLayout.closeDrawer(GravityCompat.START);
    }
}
