/*
 * Binds home-page category entries to rows of a round image and a name. Each row loads the
 * category picture from the server's common upload folder, after dropping any query string from
 * the stored picture name.
 */
package com.quadetec.honghushop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.bean.GetGoodsClassifyListMessage;
import com.quadetec.honghushop.utils.CircularImage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.ImageUtil;

import java.util.List;

/**
 * 首页分类的适配器
 */

public class HomePageMenusAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference and replaced by updateMenu; it may be null, which getCount treats as
     * empty.
     */
    private List<GetGoodsClassifyListMessage.DataEntity> list;

    public HomePageMenusAdapter(List<GetGoodsClassifyListMessage.DataEntity> list, Context context) {
        this.list = list;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void updateMenu(List<GetGoodsClassifyListMessage.DataEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return (null == list ? 0 : list.size());
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's image and name views in the row's tag so recycled rows skip the lookups.
     */
    public static class MenusViewHolder {
        CircularImage vMenu; // 菜单图片
        TextView vMenuName; // 菜单名字
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MenusViewHolder viewholder;
        if (convertView == null) {
            viewholder = new MenusViewHolder();
            convertView = mInflater.inflate(R.layout.homepage_menus_item, null);
            viewholder.vMenu = (CircularImage) convertView.findViewById(R.id.menu);
            viewholder.vMenuName = (TextView) convertView.findViewById(R.id.menuName);
            convertView.setTag(viewholder);
        } else {
            viewholder = (MenusViewHolder) convertView.getTag();
        }
        // getGc_pic must be non-null here, since contains is called on it.
        String pic = list.get(position).getGc_pic();
        String truePic;
        // Keeps only the part before the first '?', e.g. "cat.png?v=2" becomes "cat.png"; a name
        // without '?' is used as it is.
        if (pic.contains("?")) {
            truePic = pic.substring(0, pic.indexOf("?"));
        } else {
            truePic = pic;
        }
        ImageUtil.displayPicImage(FinalContent.FinalUrl + "data/upload/shop/common/" + truePic, viewholder.vMenu);
        viewholder.vMenuName.setText(list.get(position).getGc_name());
        return convertView;
    }

}
