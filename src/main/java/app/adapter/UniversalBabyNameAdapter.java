/*
 * Shows search results as name rows in which each match of the record's searchText inside the
 * English name is coloured and underlined or bolded. Binding builds an HTML string with a
 * case-insensitive regular-expression replace, parses it with the Html.fromHtml call suited to the
 * API level, and sets it as spannable text. The Hindi name, gender picture and one of seven
 * position-based gradients are set as in the other name adapters. Each holder gets a
 * UniversalBabyNameClickListener at creation that reports taps to the ItemClickListener given to
 * the constructor.
 */
package app.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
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
import java.util.regex.Pattern;

public class UniversalBabyNameAdapter extends RecyclerView.Adapter<UniversalBabyNameAdapter.UniversalBabyNameViewHolder> {

    public ArrayList<NameRecord> items;
    public ItemClickListener listener;

    public UniversalBabyNameAdapter(ArrayList<NameRecord> items, Context context, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public class UniversalBabyNameViewHolder extends RecyclerView.ViewHolder {
        public TextView englishName;
        public TextView hindiName;
        public ImageView genderImage;
        public ImageView gradientImage;

        public UniversalBabyNameViewHolder(View view) {
            super(view);
            englishName = view.findViewById(R.id.engName);
            hindiName = view.findViewById(R.id.hinName);
            genderImage = view.findViewById(R.id.imgBoyOrGirl);
            gradientImage = view.findViewById(R.id.thiva);
        }
    }


    @Override
    public UniversalBabyNameAdapter.UniversalBabyNameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item__universal_babynames, parent, false);
        UniversalBabyNameAdapter.UniversalBabyNameViewHolder viewHolder = new UniversalBabyNameAdapter.UniversalBabyNameViewHolder(view);
        // The listener holds the holder, not a position, so it reports the row the reused holder
        // shows when tapped.
        view.setOnClickListener(new UniversalBabyNameClickListener(this, viewHolder));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(UniversalBabyNameAdapter.UniversalBabyNameViewHolder holder, int position) {
        NameRecord tempRecord = items.get(position);
        String text = tempRecord.englishName;
        // The searchText field supplies the text to highlight in the name, with any single quotes
        // removed first.
        String start = tempRecord.searchText.replace("'", "");

        // highlight every case-insensitive occurrence of the matched text
        try {
            // FROM_HTML_MODE_LEGACY needs API 24 (N); older devices take the one-argument fromHtml
            // and a font tag instead of CSS span styling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Pattern.quote makes searchText match literally, (?i) ignores case and $1 puts
                // back the matched text in its own casing; for name "Aarav" and searchText "aa"
                // the result is <span ...><u>Aa</u></span>rav.
                text = text.replaceAll("(?i)("+Pattern.quote(start)+")", "<span style=\"color:#FCFF48;\"><u>$1</u></span>");
                holder.englishName.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
            }
            else {
                text = text.replaceAll("(?i)("+Pattern.quote(start)+")", "<b><font color=#FCFF48>$1</font></b>");
                holder.englishName.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
            }
        }
        catch (Exception ex) {
            // If the replace or the HTML parsing throws, the current value of text is set as plain
            // text with no HTML parsing.
            holder.englishName.setText(text);
        }


        // Only the exact strings "Boy" and "Girl" select an image; any other gender sets none on
        // this bind.
        if(items.get(position).gender.equals("Boy"))
            holder.genderImage.setImageResource(R.drawable.boy_img_org);
        else if(items.get(position).gender.equals("Girl"))
            holder.genderImage.setImageResource(R.drawable.girl_img_org);

        holder.hindiName.setText(tempRecord.hindiName);


        // cycle through the seven gradient backgrounds by position
        int imageIndex = 1;
        // imageIndex ends as position % 7 + 1, so position 13 gives 7 and position 14 gives 1.
        for (int i = 1; i < position + 1; i++) {
            imageIndex++;
            if (imageIndex > 7) imageIndex = 1;
        }
        // Only values 1..7 reach here, so one gradient is always set.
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
