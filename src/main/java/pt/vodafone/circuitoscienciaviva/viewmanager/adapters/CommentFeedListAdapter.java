/*
 * Lists comments as rows showing the user's name, a star rating, the comment text, the reply and
 * the route name. Each getView call inflates a new row and fills it straight from the comment at
 * that position.
 */
package pt.vodafone.circuitoscienciaviva.viewmanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import pt.vodafone.circuitoscienciaviva.R;
import pt.vodafone.circuitoscienciaviva.datamanager.datamodel.Comment;
import pt.vodafone.circuitoscienciaviva.viewmanager.blockaux.StarRating;

public class CommentFeedListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Comment> mComments;
    private Picasso mPicasso;

    public CommentFeedListAdapter(Context context, List<Comment> comments) {
        mContext = context;
        mComments = comments;
        mPicasso = Picasso.get();
    }

    public int getCount() {
        return mComments.size();
    }

    public Object getItem(int position) {
        return mComments.get(position);
    }

    public long getItemId(int position) {
        // Uses the comment's own id, so item ids stay tied to comments rather than to positions.
        return mComments.get(position).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View row = null;
        // The recycled convertView is ignored, so every bind costs a full inflation. Inflating
        // with a null parent also means the layout parameters declared on the row's root are not
        // applied.
        row = inflater.inflate(R.layout.comment_item, null);
        TextView userTextView = (TextView) row.findViewById(R.id.userTextView);
        StarRating commentStarRating = (StarRating) row.findViewById(R.id.commentStarRating);
        TextView commentTextView = (TextView) row.findViewById(R.id.commentTextView);

        //set fields
        userTextView.setText(mComments.get(position).getNameUser());
        // The rating is converted with Integer.valueOf before it is passed to the star view.
        commentStarRating.setRating(Integer.valueOf(mComments.get(position).getRating()));
        commentTextView.setText(mComments.get(position).getComment());

        TextView resposta = (TextView) row.findViewById(R.id.responseTextView);
        resposta.setText(mComments.get(position).getResponse());

        TextView routeName = (TextView) row.findViewById(R.id.routeName);
        routeName.setText(mComments.get(position).getRouteName());


        return row;
    }
}
