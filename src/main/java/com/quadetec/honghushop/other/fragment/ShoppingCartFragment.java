/*
 * Shows a cart panel whose list and clear bar expand or collapse each time the cart mark is
 * tapped. The host activity must implement ShowShoppingCartListener, because onAttach casts it,
 * and each toggle tells the host to show or hide its list. The entries live in mShoppingCartData,
 * which the adapter built in onCreateView reads.
 */
package com.quadetec.honghushop.other.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.adapter.ShoppingcartAdapter;
import com.quadetec.honghushop.base.BaseFragment;
import com.quadetec.honghushop.bean.CartListMessage;
import com.quadetec.honghushop.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener {
    private MyListView lvCart;
    /**
     * Cleared and refilled each time the view is created, then handed to the adapter.
     */
    public List<CartListMessage.CartAndSumMessage.CartMessage> mShoppingCartData = new ArrayList<>();
    private ImageView ivShoppingCarMark;
    private ShoppingcartAdapter mAdapter;
    /**
     * False means collapsed; onClick flips it after changing the visibility.
     */
    private boolean isExpand;
    private RelativeLayout rlClearShoppingCart;
    public interface ShowShoppingCartListener {
        /**
         * 展示列表
         */
        void showList();
        /**
         * 隐藏列表
         */
        void hideList();
    }

    public ShowShoppingCartListener showShoppingCartListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails here with ClassCastException.
        showShoppingCartListener = (ShowShoppingCartListener) activity;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_cart, null);

        mShoppingCartData.clear();
        // Adds 13 entries built from the same fixed field values.
        for (int i = 0; i < 13; i++) {
            CartListMessage.CartAndSumMessage.CartMessage message = new CartListMessage.CartAndSumMessage.CartMessage("1","1","1","1","1");
            mShoppingCartData.add(message);
        }
        mAdapter = new ShoppingcartAdapter(getActivity(),mShoppingCartData);
        lvCart = (MyListView) view.findViewById(R.id.lvCart);
        lvCart.setAdapter(mAdapter);
        rlClearShoppingCart = (RelativeLayout)view.findViewById(R.id.rlClearShoppingCart);
        ivShoppingCarMark = (ImageView)view.findViewById(R.id.shoppingCarMark);
        ivShoppingCarMark.setOnClickListener(this);
        return view;
    }

    @Override
    public void handleCallBack(Message msg) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shoppingCarMark:
                Toast.makeText(getActivity(), "show it!", Toast.LENGTH_SHORT).show();
                // Taps alternate: expanding shows the clear bar and list and calls showList, and
                // the next tap hides both with GONE and calls hideList.
                if (!isExpand) {
                    rlClearShoppingCart.setVisibility(View.VISIBLE);
                    lvCart.setVisibility(View.VISIBLE);
                    showShoppingCartListener.showList();
                    isExpand = true;
                } else {
                    rlClearShoppingCart.setVisibility(View.GONE);
                    lvCart.setVisibility(View.GONE);
                    showShoppingCartListener.hideList();
                    isExpand = false;

                }
                break;
        }
    }
}
