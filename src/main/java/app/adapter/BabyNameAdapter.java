/*
 * Binds NameRecord entries to rows showing the English and Hindi names, a boy or girl image and
 * one of seven gradient backgrounds chosen from the row position. One BabyNameClickListener is
 * attached per view holder when it is created, and it reports taps to the ItemClickListener passed
 * to the constructor. Binding reads the items field by index, so whatever list that field holds is
 * what the rows show.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.NameRecord;
import app.ui.ItemClickListener;

import in.pribetra.merabachpan.R;

import java.util.ArrayList;

public class BabyNameAdapter extends RecyclerView.Adapter<BabyNameAdapter.BabyNameViewHolder> {
    public ArrayList<NameRecord> items;
    public ItemClickListener listener;

    public BabyNameAdapter(ArrayList<NameRecord> items, Context context, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public class BabyNameViewHolder extends RecyclerView.ViewHolder {
        public TextView englishName;
        public TextView hindiName;
        public ImageView genderImage;
        public ImageView gradientImage;

        public BabyNameViewHolder(View view) {
            super(view);
            englishName = view.findViewById(R.id.engName);
            hindiName = view.findViewById(R.id.hinName);
            genderImage = view.findViewById(R.id.imgBoyOrGirl);
            gradientImage = view.findViewById(R.id.thiva);
        }
    }

    @Override
    public BabyNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself;
        // parent is still passed so the layout parameters resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_babynames, parent, false);
        BabyNameAdapter.BabyNameViewHolder viewHolder = new BabyNameAdapter.BabyNameViewHolder(view);
        // The listener is tied to the holder rather than a position, since holders are reused for
        // different rows.
        view.setOnClickListener(new BabyNameClickListener(this, viewHolder));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BabyNameAdapter.BabyNameViewHolder holder, int position) {
        // position is always within 0..items.size()-1, because getItemCount reports items.size().
        NameRecord tempRecord = items.get(position);
        holder.englishName.setText(tempRecord.englishName);
        holder.hindiName.setText(tempRecord.hindiName);

        // The gender field is compared to the exact strings "Boy" and "Girl"; any other value
        // sets no gender image on this bind.
        if(items.get(position).gender.equals("Boy"))
            holder.genderImage.setImageResource(R.drawable.boy_img_org);
        else if(items.get(position).gender.equals("Girl"))
            holder.genderImage.setImageResource(R.drawable.girl_img_org);

        // cycle through the seven gradient backgrounds by position
        int imageIndex = 1;
        // The loop adds one per position and wraps after 7, so imageIndex equals position % 7 + 1:
        // position 0 gives 1, position 6 gives 7, position 8 gives 2.
        for (int i = 1; i < position + 1; i++) {
            imageIndex++;
            if (imageIndex > 7) imageIndex = 1;
        }
        // The loop keeps imageIndex in 1..7, so exactly one case runs on each bind.
        switch (imageIndex) {
            case 1: holder.gradientImage.setImageResource(R.drawable.gradient_slide_1);
                break;
            case 2: holder.gradientImage.setImageResource(R.drawable.gradient_slide_2);
                break;
            case 3: holder.gradientImage.setImageResource(R.drawable.gradient_slide_3);
                break;
            case 4: holder.gradientImage.setImageResource(R.drawable.gradient_slide_4);
                break;
            case 5: holder.gradientImage.setImageResource(R.drawable.gradient_slide_5);
                break;
            case 6: holder.gradientImage.setImageResource(R.drawable.gradient_slide_6);
                break;
            case 7: holder.gradientImage.setImageResource(R.drawable.gradient_slide_7);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
