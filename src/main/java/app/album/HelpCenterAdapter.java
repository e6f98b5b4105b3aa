/*
 * Supplies an expandable help list in which each group is one topic with an image and a title, and
 * each topic has exactly one child holding its answer. getGroupView inflates one of two group
 * layouts, chosen by groupMode, when no view is recycled. getChildView shows the child's optional
 * title and its content. In that content every %{b}…%{/b} pair is removed and the text between the
 * markers is set in a cached bold font. Group and child ids are simply positions, and hasStableIds
 * reports false to match.
 */
package app.album;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.cherisher.beauty.camera.videocall.R;
import com.prilaren.whatsappbeautycam.entity.helpcenter.HelpCenterChildConfig;
import com.prilaren.whatsappbeautycam.entity.helpcenter.HelpCenterGroupConfig;

import app.camera.widget.TypefaceSpan;
import app.media.util.DeviceUtils;
import app.media.FontManager;
import app.util.misc.Helpers;

import java.util.List;

public class HelpCenterAdapter extends BaseExpandableListAdapter {

    public Context context;
    /**
     * Picks the group row layout: 0 uses item_hc_group and 1 uses item_qa_group.
     */
    public int groupMode;

    public List<HelpCenterGroupConfig> groups;

    public HelpCenterAdapter(List<HelpCenterGroupConfig> groups, Context context, int groupMode) {
        this.groups = groups;
        this.context = context;
        this.groupMode = groupMode;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // 目前每个分组下一个item
        return 1;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored because each group has one child.
        return groups.get(groupPosition).child;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group, this returns 0 for any valid call.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hc_child, parent, false);
        }
        // look up the required views; the id of the first missing one is reported
        int missingId = com.weltetec.baseopengl.R.id.tv_content;
        TextView tvContent = (TextView) convertView.findViewById(com.weltetec.baseopengl.R.id.tv_content);
        if (tvContent != null) {
            missingId = com.weltetec.baseopengl.R.id.tv_title;
            TextView tvTitle = (TextView) convertView.findViewById(com.weltetec.baseopengl.R.id.tv_title);
            if (tvTitle != null) {
                RelativeLayout root = (RelativeLayout) convertView;

                HelpCenterChildConfig child = groups.get(groupPosition).child;
                // A null or empty title hides the title view with GONE, so it takes no space.
                tvTitle.setVisibility(TextUtils.isEmpty(child.title) ? View.GONE : View.VISIBLE);
                tvTitle.setText(child.title);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvContent.getLayoutParams();
                // Creates WRAP_CONTENT params when the view has none, so the margin below can
                // still be applied.
                if (lp == null) {
                    lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The content gets a 16 top margin when there is no title and 5 when it sits under
                // one, both passed through DeviceUtils.dpToPx.
                lp.topMargin = DeviceUtils.dpToPx(TextUtils.isEmpty(child.title) ? 16.0f : 5.0f);
                tvContent.setLayoutParams(lp);
                try {
                    // SpannableStringBuilder has no indexOf, so the plain builder is searched and
                    // both get the same edits, which keeps their indices aligned.
                    StringBuilder sb = new StringBuilder(child.content);
                    SpannableStringBuilder ssb = new SpannableStringBuilder(child.content);

                    // The loop runs while both markers remain. For "Tap %{b}Save%{/b} now",
                    // beginIndex is 4. Removing 4 chars gives "Tap Save%{/b} now", so endIndex is
                    // 8. Removing 5 chars gives "Tap Save now", and the span 4..8 covers "Save".
                    while (sb.indexOf("%{b}") != -1 && sb.indexOf("%{/b}") != -1) {
                        int beginIndex = sb.indexOf("%{b}");
                        sb.replace(beginIndex, beginIndex + 4, "");
                        ssb.replace(beginIndex, beginIndex + 4, "");

                        // The closing marker is searched after the opening one is removed, so
                        // endIndex is already in the shortened text. If a closing marker precedes
                        // the opening one, endIndex is below beginIndex, setSpan throws, and the
                        // catch shows the raw content.
                        int endIndex = sb.indexOf("%{/b}");
                        sb.replace(endIndex, endIndex + 5, "");
                        ssb.replace(endIndex, endIndex + 5, "");

                        // the bold font is loaded once and cached
                        FontManager fontManager = FontManager.getInstance();
                        // The bold typeface is stored on the FontManager singleton, so only the
                        // first bold span loads the font.
                        if (fontManager.boldTypeface == null) {
                            fontManager.boldTypeface = ResourcesCompat.getFont(context, R.font.jost_bold);
                        }
                        Typeface typeface = fontManager.boldTypeface;
                        // INCLUSIVE_EXCLUSIVE means text inserted at the span start takes the bold
                        // font and text inserted at its end does not.
                        ssb.setSpan(new TypefaceSpan(typeface), beginIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    tvContent.setText(ssb);
                } catch (Exception e) {
                    // Also reached when content is null, because the StringBuilder constructor
                    // throws; the text is then shown with any markers left in place.
                    tvContent.setText(child.content);
                }

                return convertView;
            }
        }
        // missingId names the first of the two text views that was not found.
        String resourceName = convertView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list yields no groups rather than an exception here.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (groupMode == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_hc_group, parent, false);
            } else if (groupMode == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_qa_group, parent, false);
            }
        }
        HelpCenterGroupConfig group = groups.get(groupPosition);

        // look up the required views; the id of the first missing one is reported
        int missingId = R.id.iv_image;
        // Lookups run in order, and missingId follows each one so the error below names the first
        // absent view.
        ImageView ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
        if (ivImage != null) {
            missingId = R.id.iv_indicator;
            ImageView ivIndicator = (ImageView) convertView.findViewById(R.id.iv_indicator);
            if (ivIndicator != null) {
                missingId = com.weltetec.baseopengl.R.id.tv_title;
                TextView tvTitle = (TextView) convertView.findViewById(com.weltetec.baseopengl.R.id.tv_title);
                if (tvTitle != null) {
                    missingId = R.id.view_line_top;
                    // view_line_top is only checked for presence and is not used further.
                    if (convertView.findViewById(R.id.view_line_top) != null) {
                        RelativeLayout root = (RelativeLayout) convertView;

                        String assetsfileName = Helpers.newBuilderWith("file:///android_asset/helpcenter/").append(group.imageName).toString();
                        Glide.with(context).load(assetsfileName).into(ivImage);
                        tvTitle.setText(group.title);
                        // The indicator's selected state follows expansion, so a state-based
                        // drawable can show open and closed differently.
                        ivIndicator.setSelected(isExpanded);
                        return convertView;
                    }
                }
            }
        }
        String resourceName = convertView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which are not stable when the list changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows report as not selectable.
        return false;
    }
}
