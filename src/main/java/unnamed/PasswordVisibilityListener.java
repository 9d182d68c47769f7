package unnamed;

import android.widget.CompoundButton;

import com.galsaza.router.widget.ShowPassEditText;

public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final ShowPassEditText editText;

    public PasswordVisibilityListener(ShowPassEditText showPassEditText) {
        this.editText = showPassEditText;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked sets input type 145 (visible password text) and unchecked sets 129 (password
        // text). Each call replaces the field's whole input type rather than adding flags to it.
        if (isChecked) {
            this.editText.et_pass.setInputType(145);
        } else {
            this.editText.et_pass.setInputType(129);
        }
    }
}
