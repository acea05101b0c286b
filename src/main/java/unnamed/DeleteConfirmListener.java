/*
 * When OK is pressed, deletes an app entry. It cancels the entry's download, deletes its stored
 * record, removes it from the shown list and deletes its cached apk file. If the list is then
 * empty, it asks for the empty view.
 */
package unnamed;

final class DeleteConfirmListener implements ConfirmDialogCallback {

    /**
     * The listener that opened this dialog; its owner is the manager view.
     */
    final MenuActionListener owner;

    DeleteConfirmListener(MenuActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(DialogButton button, ConfirmDialog dialog,
            Object arg1, Object arg2) {
        if (button.equals(DialogButton.ok)) {
            // The target is the AppItem that MenuActionListener stored on the dialog.
            final AppItem item = (AppItem) dialog.getTarget();
            DownloadManager.getInstance();
            DownloadManager.cancelTask(item.appId);
            DownloadDao.delete(item.appId);
            owner.owner.dataSet.remove(item.appId);
            owner.owner.adapter.notifyDataSetChanged();
            // delete file apk
            String file_path = FileUtil.getCachedPath(StorageType.USER,
                    CacheType.App, DownloadUtil.getFileName(item), true);
            if (!StringUtils.isEmpty(file_path)) {
                FileUtil.deleteFile(file_path);
            }
            // Message 4 makes UiHandler show the empty text and hide the list.
            if (owner.owner.dataSet.entries.size() <= 0) {
                owner.owner.handler.sendEmptyMessage(4);
            }
        }
    }

}
