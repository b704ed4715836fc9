/*
 * A DialogFragment that shows the permissions about to be requested as a horizontal row of icons
 * and labels, with the selected entry's description below and ok and cancel buttons. showDialog
 * must run first: it stores the callback and the list, resets the selection, builds the adapter
 * once and shows the fragment, and onCreateView then binds the views to that state. Tapping an
 * item changes only the description shown. Ok hands the whole list to the callback, cancel reports
 * cancel, and both dismiss.
 */
package key.open.cn.permissionhelper;

import cn.obdarix.key.landlord.util.DensityUtils;
import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public final class PermissionsDialog extends DialogFragment {
    /**
     * Built once by the first showDialog; null here means showDialog never ran on this instance.
     */
    private RecyclerView.Adapter adapter;
    /**
     * The same list object is cleared and refilled by each showDialog and is the one ok passes
     * out, so receivers should copy what they need before the next showDialog.
     */
    private ArrayList<Permissions> permissionsData;
    /**
     * Index into permissionsData of the entry whose description is shown; it affects display only,
     * not what ok requests.
     */
    private int checkedIndex = 0;
    private CallBack callBack;
    private TextView tvDetail;
    private View card;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Rebuilt by the system (after a rotation, say) without showDialog, it has nothing to show.
        if (adapter == null) {
            dismissAllowingStateLoss();
            return null;
        }
        final View root = inflater.inflate(R.layout.permission_dialog, container, false);
        card = root.findViewById(R.id.card);
        tvDetail = root.findViewById(R.id.tv_detail);
        // Multiplying before dividing keeps the integer math right: a 1080 px window gives a card
        // 972 px wide, whereas 9/10 alone would truncate to 0.
        int width = DensityUtils.windowX(getActivity()) * 9 / 10;
        ((LinearLayout.LayoutParams) card.getLayoutParams()).width = width;
        RecyclerView list = root.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // This needs permissionsData to be non-empty; PermissionHelper shows the dialog only with
        // at least one entry.
        tvDetail.setText(permissionsData.get(checkedIndex).describe);
        root.findViewById(R.id.ok).setOnClickListener(v -> {
            // Passes every listed permission, not just the selected one.
            if (callBack != null) callBack.ok(permissionsData);
            dismiss();
        });
        root.findViewById(R.id.cancel).setOnClickListener(v -> {
            if (callBack != null) callBack.cancel();
            dismiss();
        });
        return root;
    }

    public void showDialog(FragmentManager manager, CallBack callBack, Permissions... data) {
        this.callBack = callBack;
        if (permissionsData == null) permissionsData = new ArrayList<>();
        permissionsData.clear();
        // the previous selection may lie outside the new list
        checkedIndex = 0;
        for (Permissions tmp : data) {
            permissionsData.add(tmp);
        }
        if (adapter == null) {
            // Created only once. It reads the permissionsData field at bind time, so refilling
            // that list is enough for later dialogs.
            adapter = new RecyclerView.Adapter<VH>() {

                @NonNull
                @Override
                public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View root = LayoutInflater.from(getActivity()).inflate(R.layout.permission_item, null);
                    return new VH(root);
                }

                @Override
                public void onBindViewHolder(@NonNull VH holder, int position) {
                    if (permissionsData.get(position) == null) return;
                    if (holder.ic != null)
                        holder.ic.setImageDrawable(ContextCompat.getDrawable(getActivity(), permissionsData.get(position).img));
                    if (holder.tv != null)
                        holder.tv.setText(permissionsData.get(position).key);
                    // Captures the bound position, which stays valid because the list does not
                    // change while the dialog is shown.
                    holder.itemView.setOnClickListener(v -> {
                        checkedIndex = position;
                        tvDetail.setText(permissionsData.get(checkedIndex).describe);
                    });
                }

                @Override
                public int getItemCount() {
                    return permissionsData.size();
                }
            };
        }
        // Shown under the tag "bigView"; the framework then calls onCreateView.
        show(manager, "bigView");
    }

    /**
     * Holds the icon and label views of one item; a null root leaves both fields null, and
     * onBindViewHolder checks for that.
     */
    public static final class VH extends RecyclerView.ViewHolder {
        ImageView ic;
        TextView tv;

        public VH(View root) {
            super(root);
            this.ic = root == null ? null : root.findViewById(R.id.ic);
            this.tv = root == null ? null : root.findViewById(R.id.tv);
        }
    }

    public interface CallBack {
        void ok(ArrayList<Permissions> data);

        void cancel();
    }
}
