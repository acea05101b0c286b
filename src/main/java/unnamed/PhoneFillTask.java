/*
 * Fills the phone field with the device's formatted number, posted 100 ms after initViews finds no
 * number; an empty device number leaves the field untouched.
 */
package unnamed;

final class PhoneFillTask implements Runnable {
    final BindPhoneView owner;

    PhoneFillTask(BindPhoneView bindPhoneView) {
        this.owner = bindPhoneView;
    }

    @Override
    public final void run() {
        String phone = PhoneInfo.getNumber();
        if (!StringUtils.isEmpty(phone)) {
            this.owner.phoneInput.setText(NumberValidator.format(phone));
            try {
                this.owner.phoneInput.setSelection(this.owner.phoneInput.getText().length());
            } catch (Exception e) {
            }
        }
    }
}
