/*
 * Passes the number field of the action sheet item at index which to the contact view's
 * selectNumber, or null when findItem finds no item there.
 */
package unnamed;

final class SelectItemCallback implements ActionSheetCallback {
    final ContactDetailView owner;

    SelectItemCallback(ContactDetailView owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction(int which, ActionSheetDialog dialog, Object app, Object obj) {
        ContactOption option = dialog.findItem(which);
        if (option != null) {
            String num = option.number;
            owner.selectNumber(num);
        } else {
            owner.selectNumber(null);
        }
    }
}
