package com.ixvoro.weiyang.base;

/**
 * 懒加载的 Fragment (ViewPager 里的页): 对用户可见时调 lazyLoad。
 * 子类在 lazyLoad 里自己检查 isVisible 和视图是否已准备好 (第一页的视图晚于可见, 由 initData 再调一次)。
 */
public abstract class BaseFragmentVisibleHint extends BaseFragment {
    /** 是否对用户可见 */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * 可见时加载数据
     */
    protected abstract void lazyLoad();
}
