/*
 * Fills favourite-name rows from a list of NameRecord entries: English and Hindi text, a gender
 * picture, and a gradient picked by row position from seven drawables. Each view holder gets its
 * own FavBabyNameClickListener at creation, which forwards taps to the ItemClickListener given to
 * the constructor. Binding reads the items field by index, so the list that field holds is what
 * the rows show.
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

public class FavBabyNameAdapter extends RecyclerView.Adapter<FavBabyNameAdapter.FavBabyNameViewHolder> {
    public ArrayList<NameRecord> items;
    public ItemClickListener listener;

    public FavBabyNameAdapter(ArrayList<NameRecord> items, Context context, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public class FavBabyNameViewHolder extends RecyclerView.ViewHolder {
        public TextView englishName;
        public TextView hindiName;
        public ImageView genderImage;
        public ImageView gradientImage;

        /**
         * Favourite rows use their own layout but look up the same view ids as the other name
         * adapters, so that layout must define all four.
         */
        public FavBabyNameViewHolder(View view) {
            super(view);
            englishName = view.findViewById(R.id.engName);
            hindiName = view.findViewById(R.id.hinName);
            genderImage = view.findViewById(R.id.imgBoyOrGirl);
            gradientImage = view.findViewById(R.id.thiva);
        }
    }

    @Override
    public FavBabyNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent; RecyclerView performs the attach, while parent
        // supplies the layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fav_babynames, parent, false);
        FavBabyNameAdapter.FavBabyNameViewHolder viewHolder = new FavBabyNameAdapter.FavBabyNameViewHolder(view);
        // Binding the listener to the holder lets it report whichever row the recycled holder
        // currently displays.
        view.setOnClickListener(new FavBabyNameClickListener(this, viewHolder));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FavBabyNameAdapter.FavBabyNameViewHolder holder, int position) {
        // position lies in 0..items.size()-1, since getItemCount reports items.size().
        NameRecord tempRecord = items.get(position);
        holder.englishName.setText(tempRecord.englishName);
        holder.hindiName.setText(tempRecord.hindiName);

        // Only the exact strings "Boy" and "Girl" set a gender image; other gender values leave
        // this bind without setting one.
        if(items.get(position).gender.equals("Boy"))
            holder.genderImage.setImageResource(R.drawable.boy_img_org);
        else if(items.get(position).gender.equals("Girl"))
            holder.genderImage.setImageResource(R.drawable.girl_img_org);

        // cycle through the seven gradient backgrounds by position
        int imageIndex = 1;
        // Runs position times, wrapping from 8 back to 1, which yields position % 7 + 1; for
        // example position 7 gives 1 and position 9 gives 3.
        for (int i = 1; i < position + 1; i++) {
            imageIndex++;
            if (imageIndex > 7) imageIndex = 1;
        }
        // Each value 1..7 maps to gradient_slide_1..7; no other value can arrive after the loop.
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
