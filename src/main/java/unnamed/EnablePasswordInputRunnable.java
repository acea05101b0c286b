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
        // 0x80 is TYPE_TEXT_VARIATION_PASSWORD.
        this.owner.newPasswordInput.setInputType(0x80);
        this.owner.confirmPasswordInput.setInputType(0x80);
    }
}
