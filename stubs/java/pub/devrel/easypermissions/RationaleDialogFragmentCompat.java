// Stand-in for EasyPermissions' RationaleDialogFragmentCompat: explains why permissions are needed;
// OK asks for them from the parent fragment, Cancel reports them denied to it.
package pub.devrel.easypermissions;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

import java.util.Arrays;

public class RationaleDialogFragmentCompat extends AppCompatDialogFragment {

    public static RationaleDialogFragmentCompat newInstance(int positiveButton, int negativeButton,
                                                            String rationaleMsg, int requestCode,
                                                            String[] permissions) {
        Bundle args = new Bundle();
        args.putInt("positiveButton", positiveButton);
        args.putInt("negativeButton", negativeButton);
        args.putString("rationaleMsg", rationaleMsg);
        args.putInt("requestCode", requestCode);
        args.putStringArray("permissions", permissions);
        RationaleDialogFragmentCompat dialog = new RationaleDialogFragmentCompat();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final int requestCode = args.getInt("requestCode");
        final String[] permissions = args.getStringArray("permissions");
        // This stub leaves the dialog cancelable and works only through the parent fragment,
        // unlike EasyPermissions, which makes the dialog non-cancelable and uses the host activity
        // when there is no parent fragment.
        return new AlertDialog.Builder(getContext())
                .setMessage(args.getString("rationaleMsg"))
                .setPositiveButton(args.getInt("positiveButton"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getParentFragment().requestPermissions(permissions, requestCode);
                    }
                })
                .setNegativeButton(args.getInt("negativeButton"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Fragment parent = getParentFragment();
                        if (parent instanceof EasyPermissions.PermissionCallbacks) {
                            ((EasyPermissions.PermissionCallbacks) parent).onPermissionsDenied(requestCode,
                                    Arrays.asList(permissions));
                        }
                    }
                })
                .create();
    }
}
