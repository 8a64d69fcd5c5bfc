package com.melrelia.health.recordingdieterbase;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int primaryTextColor=0x7f010001;
        public static final int secondaryTextColor=0x7f010002;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
    }
    public static final class color {
        public static final int black=0x7f050000;
        public static final int deepskyblue=0x7f050002;
        public static final int pink=0x7f050001;
    }
    public static final class drawable {
        public static final int aseq_small=0x7f020000;
        public static final int ic_menu_camera=0x7f020001;
        public static final int ic_menu_delete=0x7f020002;
        public static final int ic_menu_gallery=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int no_image=0x7f020005;
    }
    public static final class id {
        public static final int AddButtonAdd=0x7f07000c;
        public static final int AddCal=0x7f07000a;
        public static final int AddCalInput=0x7f07000b;
        public static final int AddCategory=0x7f070004;
        public static final int AddCategoryList=0x7f070005;
        public static final int AddDate=0x7f070002;
        public static final int AddDateInput=0x7f070003;
        public static final int AddFoodImage=0x7f070001;
        public static final int AddFoodName=0x7f070008;
        public static final int AddFoodNameList=0x7f070009;
        public static final int AddScrollView=0x7f070000;
        public static final int AddSubCategory=0x7f070006;
        public static final int AddSubCategoryList=0x7f070007;
        public static final int ButtonAdd=0x7f070023;
        public static final int ButtonDelete=0x7f070024;
        public static final int ButtonDetail=0x7f070025;
        public static final int ButtonPanell=0x7f070022;
        public static final int ContentsList=0x7f070028;
        public static final int ContentsListHolder=0x7f070026;
        public static final int DetailCal=0x7f07001e;
        public static final int DetailCalInput=0x7f07001f;
        public static final int DetailCategory=0x7f070018;
        public static final int DetailCategoryList=0x7f070019;
        public static final int DetailDate=0x7f070016;
        public static final int DetailDateInput=0x7f070017;
        public static final int DetailFoodImage=0x7f070014;
        public static final int DetailFoodName=0x7f07001c;
        public static final int DetailFoodNameList=0x7f07001d;
        public static final int DetailSubCategory=0x7f07001a;
        public static final int DetailSubCategoryList=0x7f07001b;
        public static final int DetailUpdate=0x7f070020;
        public static final int LinearLayout01=0x7f070015;
        public static final int LinearLayout02=0x7f070013;
        public static final int ListLayer=0x7f070027;
        public static final int ScrollView01=0x7f070012;
        public static final int SpinnerView=0x7f070029;
        public static final int ad=0x7f070021;
        public static final int admakerview=0x7f07000d;
        public static final int custom_dlg_img=0x7f070010;
        public static final int custom_dlg_txt1=0x7f07000f;
        public static final int custom_dlg_txt2=0x7f070011;
        public static final int layout_root=0x7f07000e;
    }
    public static final class layout {
        public static final int add_menu=0x7f030000;
        public static final int custom_dialog=0x7f030001;
        public static final int detail_edit_menu=0x7f030002;
        public static final int screen_base=0x7f030003;
        public static final int spinner_view=0x7f030004;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    };
    public static final class xml {
        public static final int default_calorie_chart_eng_1=0x7f040000;
        public static final int default_calorie_chart_eng_2=0x7f040001;
        public static final int default_calorie_chart_eng_full=0x7f040002;
    }
}
