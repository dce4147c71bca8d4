/*
 * Holds a three-part set of listing options as plain mutable data: a list of sort entries, a list
 * of category entries that each carry their own list of sub-entries, and one area entry that
 * carries a list of child area entries. Nothing here computes anything. Callers fill the object
 * through the setters and read it back through the getters, which store and return field values
 * unchanged. Each sort, category and sub-entry item also carries a select flag that starts false
 * and changes only through setSelect. Only the sort item type is a static nested class; the other
 * four types are inner classes tied to an enclosing instance.
 */
package com.ixvoro.weiyang.ui.bean;

import java.util.List;

/**
 * Every field starts null, since no constructor or initializer assigns one, so a reader must check
 * each part before walking it.
 */
public class GroupCategorysBean {
    private List<SortListBean> sort_list;
    /**
     * Unlike the other two parts, the area part is a single AreaLists object rather than a list;
     * its children sit in that object's own list.
     */
    private List<CategoryListBean> category_list;
    private AreaLists area_lists;

    /**
     * Returns the stored list itself, not a copy, so adding, removing or toggling items through
     * the result changes this object's state.
     */
    public List<SortListBean> getSort_list() {
        return sort_list;
    }

    /**
     * Keeps the reference it is given, so later changes the caller makes to that list show up
     * here; passing null empties this part again.
     */
    public void setSort_list(List<SortListBean> sort_list) {
        this.sort_list = sort_list;
    }

    public List<CategoryListBean> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<CategoryListBean> category_list) {
        this.category_list = category_list;
    }

    public AreaLists getArea_lists() {
        return area_lists;
    }

    public void setArea_lists(AreaLists area_lists) {
        this.area_lists = area_lists;
    }

    /**
     * Declared static, so an instance can be made on its own with new
     * GroupCategorysBean.SortListBean(), without an outer object.
     */
    public static class SortListBean {
        private String sort_id;
        private String sort_value;
        /**
         * Starts false for each new item and is never derived from the other fields; only
         * setSelect changes it, and nothing here limits a list to one selected item.
         */
        private boolean select = false;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getSort_id() {
            return sort_id;
        }

        public void setSort_id(String sort_id) {
            this.sort_id = sort_id;
        }

        public String getSort_value() {
            return sort_value;
        }

        public void setSort_value(String sort_value) {
            this.sort_value = sort_value;
        }
    }

    /**
     * An inner (non-static) class: Java only allows creating it through an existing
     * GroupCategorysBean, as outer.new CategoryListBean(), and each instance keeps a hidden
     * reference to that outer object.
     */
    public class CategoryListBean {
        private String cat_id;
        private String cat_fid;
        private String cat_name;
        private String cat_pic;
        private String cat_url;
        /**
         * Held as a string like every other value here, so ordering by it needs parsing first;
         * compared as text, "10" sorts before "9".
         */
        private String cat_sort;
        private String is_hot;
        private String cat_status;
        /**
         * Nests one more level of items of the sub-entry type; like the outer lists it stays null
         * until setList is called.
         */
        private List<CategoryListListBean> list;
        /**
         * Same rule as the sort item flag: false on creation, changed only by setSelect, and
         * independent of the flags on the items in list.
         */
        private boolean select = false;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getCat_fid() {
            return cat_fid;
        }

        public void setCat_fid(String cat_fid) {
            this.cat_fid = cat_fid;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public String getCat_pic() {
            return cat_pic;
        }

        public void setCat_pic(String cat_pic) {
            this.cat_pic = cat_pic;
        }

        public String getCat_url() {
            return cat_url;
        }

        public void setCat_url(String cat_url) {
            this.cat_url = cat_url;
        }

        public String getCat_sort() {
            return cat_sort;
        }

        public void setCat_sort(String cat_sort) {
            this.cat_sort = cat_sort;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }

        public String getCat_status() {
            return cat_status;
        }

        public void setCat_status(String cat_status) {
            this.cat_status = cat_status;
        }

        public List<CategoryListListBean> getList() {
            return list;
        }

        public void setList(List<CategoryListListBean> list) {
            this.list = list;
        }
    }

    /**
     * Repeats the category fields without a nested list of its own, so the tree ends at this
     * level; it is also an inner class, needing an outer instance to construct.
     */
    public class CategoryListListBean {
        private String cat_id;
        private String cat_fid;
        private String cat_name;
        private String cat_pic;
        private String cat_url;
        private String cat_sort;
        private String is_hot;
        private String cat_status;
        /**
         * cat_field, cue_field, skip_whe and skip_category exist only on this type, not on
         * CategoryListBean, so code copying values between the two levels must handle them
         * separately.
         */
        private String cat_field;
        private String cue_field;

        private String skip_whe;
        private String skip_category;
        /**
         * Defaults to false like the other select flags; selecting a sub-entry does not touch the
         * flag of the CategoryListBean that holds it, since no code links the two.
         */
        private boolean select = false;


        public String getSkip_whe() {
            return skip_whe;
        }

        public void setSkip_whe(String skip_whe) {
            this.skip_whe = skip_whe;
        }

        public String getSkip_category() {
            return skip_category;
        }

        public void setSkip_category(String skip_category) {
            this.skip_category = skip_category;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getCat_fid() {
            return cat_fid;
        }

        public void setCat_fid(String cat_fid) {
            this.cat_fid = cat_fid;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public String getCat_pic() {
            return cat_pic;
        }

        public void setCat_pic(String cat_pic) {
            this.cat_pic = cat_pic;
        }

        public String getCat_url() {
            return cat_url;
        }

        public void setCat_url(String cat_url) {
            this.cat_url = cat_url;
        }

        public String getCat_sort() {
            return cat_sort;
        }

        public void setCat_sort(String cat_sort) {
            this.cat_sort = cat_sort;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }

        public String getCat_status() {
            return cat_status;
        }

        public void setCat_status(String cat_status) {
            this.cat_status = cat_status;
        }

        public String getCue_field() {
            return cue_field;
        }

        public void setCue_field(String cue_field) {
            this.cue_field = cue_field;
        }

        public String getCat_field() {
            return cat_field;
        }

        public void setCat_field(String cat_field) {
            this.cat_field = cat_field;
        }
    }


    /**
     * Inner class like the category types, so creating one needs an enclosing GroupCategorysBean,
     * as outer.new AreaLists().
     */
    public class AreaLists {
        private String area_id;
        private String area_pid;
        private String area_name;
        private String area_sort;
        private String first_pinyin;
        private String is_open;
        private String area_url;
        private String area_ip_desc;
        private String area_type;
        private String is_hot;
        /**
         * A string, not a number, so any count arithmetic has to parse it and deal with a null or
         * non-numeric value first; nothing here keeps it equal to the size of list.
         */
        private String area_count;
        private List<AreaListsListBean> list;

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getArea_pid() {
            return area_pid;
        }

        public void setArea_pid(String area_pid) {
            this.area_pid = area_pid;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getArea_sort() {
            return area_sort;
        }

        public void setArea_sort(String area_sort) {
            this.area_sort = area_sort;
        }

        public String getFirst_pinyin() {
            return first_pinyin;
        }

        public void setFirst_pinyin(String first_pinyin) {
            this.first_pinyin = first_pinyin;
        }

        public String getIs_open() {
            return is_open;
        }

        public void setIs_open(String is_open) {
            this.is_open = is_open;
        }

        public String getArea_url() {
            return area_url;
        }

        public void setArea_url(String area_url) {
            this.area_url = area_url;
        }

        public String getArea_ip_desc() {
            return area_ip_desc;
        }

        public void setArea_ip_desc(String area_ip_desc) {
            this.area_ip_desc = area_ip_desc;
        }

        public String getArea_type() {
            return area_type;
        }

        public void setArea_type(String area_type) {
            this.area_type = area_type;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }

        public String getArea_count() {
            return area_count;
        }

        public void setArea_count(String area_count) {
            this.area_count = area_count;
        }

        /**
         * Returns the stored list directly, so edits made through the result change this area's
         * children.
         */
        public List<AreaListsListBean> getList() {
            return list;
        }

        public void setList(List<AreaListsListBean> list) {
            this.list = list;
        }
    }

    /**
     * Mirrors AreaLists field for field except area_count and list, so a child area carries no
     * count and no further children; it is an inner class too, built through an outer instance.
     */
    public class AreaListsListBean {
        private String area_id;
        private String area_pid;
        private String area_name;
        private String area_sort;
        private String first_pinyin;
        private String is_open;
        private String area_url;
        private String area_ip_desc;
        private String area_type;
        private String is_hot;

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getArea_pid() {
            return area_pid;
        }

        public void setArea_pid(String area_pid) {
            this.area_pid = area_pid;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getArea_sort() {
            return area_sort;
        }

        public void setArea_sort(String area_sort) {
            this.area_sort = area_sort;
        }

        public String getFirst_pinyin() {
            return first_pinyin;
        }

        public void setFirst_pinyin(String first_pinyin) {
            this.first_pinyin = first_pinyin;
        }

        public String getIs_open() {
            return is_open;
        }

        public void setIs_open(String is_open) {
            this.is_open = is_open;
        }

        public String getArea_url() {
            return area_url;
        }

        public void setArea_url(String area_url) {
            this.area_url = area_url;
        }

        public String getArea_ip_desc() {
            return area_ip_desc;
        }

        public void setArea_ip_desc(String area_ip_desc) {
            this.area_ip_desc = area_ip_desc;
        }

        public String getArea_type() {
            return area_type;
        }

        public void setArea_type(String area_type) {
            this.area_type = area_type;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(String is_hot) {
            this.is_hot = is_hot;
        }
    }
}
