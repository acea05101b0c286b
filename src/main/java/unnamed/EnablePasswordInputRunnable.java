package unnamed;

/**
 * Gives both password fields a real input type again after the 200 ms TYPE_NULL period.
 */
final class EnablePasswordInputRunnable implements Runnable {
    final UpdatePasswordPage owner;

    EnablePasswordInputRunnable(UpdatePasswordPage view) {
        this.owner = view;
    }

    @Override
    public final void run() {
        // 0x91 is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD: a text keyboard, and the
        // shown or masked look stays with the transformation that the show box set.
        this.owner.newPasswordInput.setInputType(0x91);
        this.owner.confirmPasswordInput.setInputType(0x91);
    }
}
