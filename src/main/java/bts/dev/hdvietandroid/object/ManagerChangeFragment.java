/*
 * Builds and shows the app's screens as support-library fragments, with one method per screen and
 * each method taking the FragmentManager that should host it. Every method creates a new fragment,
 * retains it, and opens a transaction. It then either adds the fragment on top of a container,
 * usually with a slide animation and a back-stack entry named after a class, or replaces the
 * container's content with no back-stack entry, and finally commits allowing state loss. The
 * containers are frag_main_layout, main_home_layout, tab_detail_part_movie and fragmentContent, so
 * the caller must pass the manager whose views hold the right one. Inputs reach each fragment
 * through its constructor or a setter before the commit.
 */
package bts.dev.hdvietandroid.object;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import bts.dev.hdvietandroid.fragment.ActiveAccountScreen;
import bts.dev.hdvietandroid.fragment.ChangePasswordScreen;
import bts.dev.hdvietandroid.fragment.ColorSetupScreen;
import bts.dev.hdvietandroid.fragment.CommentScreenTV;
import bts.dev.hdvietandroid.fragment.ErrorScreen;
import bts.dev.hdvietandroid.fragment.FollowScreen;
import bts.dev.hdvietandroid.fragment.FontSetupScreen;
import bts.dev.hdvietandroid.fragment.ForeignScreen;
import bts.dev.hdvietandroid.fragment.HDVipScreen;
import bts.dev.hdvietandroid.fragment.HomeScreen;
import bts.dev.hdvietandroid.fragment.ListAdvanceCategoryScreen;
import bts.dev.hdvietandroid.fragment.ListScreen;
import bts.dev.hdvietandroid.fragment.LoadingScreen;
import bts.dev.hdvietandroid.fragment.LoginScreen;
import bts.dev.hdvietandroid.fragment.MainLoginScreen;
import bts.dev.hdvietandroid.fragment.MatchScreenTV;
import bts.dev.hdvietandroid.fragment.MoreScreen;
import bts.dev.hdvietandroid.fragment.PartMoviesCommentFragment;
import bts.dev.hdvietandroid.fragment.PartMoviesConcernFragment;
import bts.dev.hdvietandroid.fragment.PartMoviesInfoFragment;
import bts.dev.hdvietandroid.fragment.PartMoviesScreen;
import bts.dev.hdvietandroid.fragment.QualitySetupScreen;
import bts.dev.hdvietandroid.fragment.RegisterScreen;
import bts.dev.hdvietandroid.fragment.RestorePassScreen;
import bts.dev.hdvietandroid.fragment.SearchScreen;
import bts.dev.hdvietandroid.fragment.SetupScreen;
import bts.dev.hdvietandroid.fragment.ShopBapScreen;
import bts.dev.hdvietandroid.fragment.SizeSetupScreen;
import bts.dev.hdvietandroid.fragment.SubSetupScreen;
import bts.dev.hdvietandroid.fragment.TVScreen;
import bts.dev.hdvietandroid.fragment.TutorialScreen;
import bts.dev.hdvietandroid.fragment.WatchTVScreen;

import com.dorvalor.app.android.R;

/**
 * The class has no fields, so any instance behaves the same and the methods can be called in any
 * order; the only ordering that matters is the FragmentManager's own queue of committed
 * transactions.
 */
public class ManagerChangeFragment {

    /**
     * Replace removes every fragment currently added to frag_main_layout before showing this one.
     * Because no back-stack entry is recorded, a back press cannot bring the removed fragments
     * back. No animation is set, so the swap is immediate.
     */
    public void createLoadingScreen(FragmentManager mFM) {
        LoadingScreen loadingScreen = new LoadingScreen();
        // Retaining keeps this same fragment object across activity recreation such as a rotation,
        // so fields set at construction stay in place instead of being rebuilt.
        loadingScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.replace(R.id.frag_main_layout, loadingScreen, "LoadingScreen");
        // commitAllowingStateLoss only schedules the transaction and does not throw if the
        // activity has already saved its state. In that case the change can be lost when the
        // activity is restored. The fragment is not yet attached when this method returns.
        ft.commitAllowingStateLoss();
    }

    /**
     * The fragment is added above whatever frag_main_layout already shows, with no animation. Its
     * back-stack entry lets a back press remove it and reveal the screen underneath.
     */
    public void createTutorialScreen(FragmentManager mFM) {
        TutorialScreen tutorialScreen = new TutorialScreen();
        tutorialScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.add(R.id.frag_main_layout, tutorialScreen, "TutorialScreen");
        // The entry name is the fully qualified class name, so popBackStack with
        // TutorialScreen.class.getName() can unwind to this entry. The tag passed to add is
        // separate and is what findFragmentByTag matches.
        ft.addToBackStack(TutorialScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    public void createHomeScreen(FragmentManager mFM) {
        HomeScreen homeScreen = new HomeScreen();
        homeScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        // The first resource animates the incoming fragment and the second animates outgoing ones.
        // Since add removes nothing, only the enter slide plays here. The two-argument form sets
        // no pop animations, so a back press removes the screen without a slide.
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.frag_main_layout, homeScreen, "HomeScreen");
        ft.addToBackStack(HomeScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    public void createSearchScreen(FragmentManager mFM) {
        SearchScreen searchScreen = new SearchScreen();
        searchScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.frag_main_layout, searchScreen, "SearchScreen");
        ft.addToBackStack(SearchScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    /**
     * Unlike the screens above, this one goes into main_home_layout. That container must be in the
     * current view hierarchy when the transaction executes, or the FragmentManager throws because
     * it finds no view for the id.
     */
    public void createSetupScreen(FragmentManager mFM) {
        SetupScreen setupScreen = new SetupScreen();
        setupScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.main_home_layout, setupScreen, "SetupScreen");
        ft.addToBackStack(SetupScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    /**
     * Like the other setup screens, this one stacks with add in main_home_layout, so several can
     * be present there at once; back presses pop them in reverse order of creation.
     */
    public void createSubSetupScreen(FragmentManager mFM) {
        SubSetupScreen subsetupScreen = new SubSetupScreen();
        subsetupScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.main_home_layout, subsetupScreen, "SubSetupScreen");
        ft.addToBackStack(SubSetupScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    public void createQualitySetupScreen(FragmentManager mFM) {
        QualitySetupScreen qualitysetupScreen = new QualitySetupScreen();
        qualitysetupScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.main_home_layout, qualitysetupScreen, "QualitySetupScreen");
        ft.addToBackStack(QualitySetupScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    public void createFontSetupScreen(FragmentManager mFM) {
        FontSetupScreen fontsetupScreen = new FontSetupScreen();
        fontsetupScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.main_home_layout, fontsetupScreen, "FontSetupScreen");
        ft.addToBackStack(FontSetupScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    public void createColorSetupScreen(FragmentManager mFM) {
        ColorSetupScreen colorsetupScreen = new ColorSetupScreen();
        colorsetupScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.main_home_layout, colorsetupScreen, "ColorSetupScreen");
        ft.addToBackStack(ColorSetupScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    public void createSizeSetupScreen(FragmentManager mFM) {
        SizeSetupScreen sizesetupScreen = new SizeSetupScreen();
        sizesetupScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.main_home_layout, sizesetupScreen, "SizeSetupScreen");
        ft.addToBackStack(SizeSetupScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    /**
     * This method uses main_home_layout as well, so its view must exist when the method is called,
     * just as for the setup screens.
     */
    public void createChangePasswordScreen(FragmentManager mFM) {
        ChangePasswordScreen changePassScreen = new ChangePasswordScreen();
        changePassScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.main_home_layout, changePassScreen, "ChangePasswordScreen");
        ft.addToBackStack(ChangePasswordScreen.class.getName());
        ft.commitAllowingStateLoss();
    }


    /**
     * movieId and ep arrive through the constructor rather than an arguments Bundle, so they live
     * only in this instance; retaining it keeps them across configuration changes.
     */
    public void createMoreScreen(FragmentManager mFM, String movieId, String ep) {
        MoreScreen moreScreen = new MoreScreen(movieId, ep);
        moreScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.frag_main_layout, moreScreen, "MoreScreen");
        ft.addToBackStack(MoreScreen.class.getName());
        ft.commitAllowingStateLoss();
    }


    /**
     * This screen goes into frag_main_layout rather than main_home_layout, so it stacks above the
     * whole main area.
     */
    public void createFollowScreen(FragmentManager mFM) {
        FollowScreen followScreen = new FollowScreen();
        followScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.frag_main_layout, followScreen, "FollowScreen");
        ft.addToBackStack(FollowScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    /**
     * The login-related screens in this and the following methods all add to frag_main_layout with
     * their own tag and back-stack entry. Calling two in a row leaves both present, with the later
     * one on top.
     */
    public void createLoginScreen(FragmentManager mFM) {
        LoginScreen loginScreen = new LoginScreen();
        loginScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.frag_main_layout, loginScreen, "LoginScreen");
        ft.addToBackStack(LoginScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    public void createMainLoginScreen(FragmentManager mFM) {
        MainLoginScreen mainloginScreen = new MainLoginScreen();
        mainloginScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.frag_main_layout, mainloginScreen, "MainLoginScreen");
        ft.addToBackStack(MainLoginScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    public void createRegisterScreen(FragmentManager mFM) {
        RegisterScreen registerScreen = new RegisterScreen();
        registerScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.frag_main_layout, registerScreen, "RegisterScreen");
        ft.addToBackStack(RegisterScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    /**
     * Each call builds a new instance, so calling this twice adds two fragments sharing the tag
     * "RestorePassScreen". findFragmentByTag then returns only one of them.
     */
    public void createRestorePassScreen(FragmentManager mFM) {
        RestorePassScreen restorePassScreen = new RestorePassScreen();
        restorePassScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.frag_main_layout, restorePassScreen, "RestorePassScreen");
        ft.addToBackStack(RestorePassScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    public void createActiveAccountScreen(FragmentManager mFM) {
        ActiveAccountScreen activeAccountScreen = new ActiveAccountScreen();
        activeAccountScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.frag_main_layout, activeAccountScreen, "ActiveAccountScreen");
        ft.addToBackStack(ActiveAccountScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    /**
     * The category name, movie id and audio flag are handed to the constructor as strings; nothing
     * here checks them for null or empty values.
     */
    public void createPartMoviesScreen(FragmentManager mFM, String categoryName, String movieId, String isAudio) {
        PartMoviesScreen partMoviesScreen = new PartMoviesScreen(categoryName, movieId, isAudio);
        partMoviesScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.frag_main_layout, partMoviesScreen, "PartMoviesScreen");
        ft.addToBackStack(PartMoviesScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    /**
     * This variant differs from createPartMoviesScreen in two ways: it has no animation, and it
     * uses the tag "PartMoviesScreenGridView". Its back-stack name is still PartMoviesScreen's
     * class name, so a lookup by tag "PartMoviesScreen" finds only the animated variant, while
     * popping by name treats both alike.
     */
    public void createPartMoviesScreenFromGridView(FragmentManager mFM, String categoryName, String movieId, String isAudio) {
        PartMoviesScreen partMoviesScreen = new PartMoviesScreen(categoryName, movieId, isAudio);
        partMoviesScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.add(R.id.frag_main_layout, partMoviesScreen, "PartMoviesScreenGridView");
        ft.addToBackStack(PartMoviesScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    /**
     * The info, concern and comment tabs share tab_detail_part_movie, and each uses replace
     * without a back-stack entry. For example, calling info then comment leaves only the comment
     * fragment in that container. A back press does not step back through tabs; it acts on
     * whatever earlier entry the stack holds.
     */
    public void createPartMoviesScreenInfo(FragmentManager mFM, String movieID, Movie movieDetail) {
        PartMoviesInfoFragment partMoviesInfoFrag = new PartMoviesInfoFragment(movieID, movieDetail);
        partMoviesInfoFrag.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();

        ft.replace(R.id.tab_detail_part_movie, partMoviesInfoFrag, "PartMoviesInfoFragment");
        ft.commitAllowingStateLoss();
    }

    /**
     * Two managers are involved. fragmentManager is given to the new fragment for its own use,
     * while mFM is the one that runs this transaction and must host tab_detail_part_movie.
     */
    public void createPartMoviesScreenConcern(FragmentManager fragmentManager, FragmentManager mFM, String movieID, String categoryName) {
        PartMoviesConcernFragment partMoviesConcernFrag = new PartMoviesConcernFragment(fragmentManager, movieID, categoryName);
        partMoviesConcernFrag.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.replace(R.id.tab_detail_part_movie, partMoviesConcernFrag, "PartMoviesConcernFragment");
        ft.commitAllowingStateLoss();
    }

    public void createPartMoviesScreenComment(FragmentManager mFM, String linkComment) {
        PartMoviesCommentFragment partMoviesCommentFrag = new PartMoviesCommentFragment();
        // The link is set on the instance before the commit is scheduled, so it is already in
        // place when the fragment's lifecycle callbacks run.
        partMoviesCommentFrag.setLinkComment(linkComment);
        partMoviesCommentFrag.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.replace(R.id.tab_detail_part_movie, partMoviesCommentFrag, "PartMoviesCommentFragment");
        ft.commitAllowingStateLoss();
    }

    /**
     * The back-stack entry carries ListScreen's class name rather than this fragment's own, so a
     * popBackStack by that name matches this entry as it would a ListScreen entry.
     */
    public void createListAdvanceCategoryScreen(FragmentManager mFM, String titleHeader, String categoryID, int sequence) {
        ListAdvanceCategoryScreen listAdvanceCategoryScreen = new ListAdvanceCategoryScreen(titleHeader, categoryID, sequence);
        listAdvanceCategoryScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.frag_main_layout, listAdvanceCategoryScreen, "ListAdvanceCategoryScreen");
        ft.addToBackStack(ListScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    /**
     * The slide is applied only when flagAnimation is false. For example, createListScreen(fm,
     * true, ...) adds the list with no animation, while passing false slides it in.
     */
    public void createListScreen(FragmentManager mFM, boolean flagAnimation,String categoryName, String urlJsonAfter, String urlJsonBefore) {
        ListScreen listScreen = new ListScreen(categoryName, urlJsonAfter, urlJsonBefore);
        listScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        if (!flagAnimation)
            ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.frag_main_layout, listScreen, "ListScreen");
        ft.addToBackStack(ListScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    /**
     * TVScreen is placed in main_home_layout, whereas the WatchTVScreen it likely leads to goes
     * into frag_main_layout.
     */
    public void createTVScreen(FragmentManager mFM) {
        TVScreen tvScreen = new TVScreen();
        tvScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.main_home_layout, tvScreen, "TVScreen");
        ft.addToBackStack(TVScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    /**
     * The channel id and image URL are passed through the constructor, and like other constructor
     * inputs here they persist only through the retained instance.
     */
    public void createWatchTV(FragmentManager mFM,int id,String imageURl) {
        WatchTVScreen watchTVScreen = new WatchTVScreen(id,imageURl);
        watchTVScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.frag_main_layout, watchTVScreen, "WatchTVScreen");
        ft.addToBackStack(WatchTVScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    /**
     * fragmentContent holds one of two views at a time, this match screen or the comment screen
     * below. Each replace swaps out the other without a back-stack entry, so switching between
     * them adds no back-press steps.
     */
    public void createMatchTVScreen(FragmentManager mFM, int _idChannel) {
        MatchScreenTV matchScreen = new MatchScreenTV(_idChannel);
        matchScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.replace(R.id.fragmentContent, matchScreen, "MatchScreen");
        ft.commitAllowingStateLoss();
    }

    public void createCommentTVScreen(FragmentManager mFM,String commentLink) {
        CommentScreenTV commentScreen = new CommentScreenTV();
        // The comment link is set before the transaction is built, matching the order used for the
        // part-movies comment tab.
        commentScreen.setCommentLink(commentLink);
        commentScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.replace(R.id.fragmentContent, commentScreen, "CommentScreen");
        ft.commitAllowingStateLoss();
    }

    /**
     * This screen uses main_home_layout with the standard slide and a back-stack entry, like the
     * setup screens.
     */
    public void createShopBapScreen(FragmentManager mFM) {
        ShopBapScreen shopBapScreen = new ShopBapScreen();
        shopBapScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.main_home_layout, shopBapScreen, "ShopBapScreen");
        ft.addToBackStack(ShopBapScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    public void createHDVipScreen(FragmentManager mFM) {
        HDVipScreen hdvipScreen = new HDVipScreen();
        hdvipScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.main_home_layout, hdvipScreen, "HDVipScreen");
        ft.addToBackStack(HDVipScreen.class.getName());
        ft.commitAllowingStateLoss();
    }


    /**
     * This method takes the same movieId and ep pair as createMoreScreen and places the screen in
     * the same container with the same slide. It also has its own back-stack name.
     */
    public void createErrorScreen(FragmentManager mFM, String movieId, String ep) {
        ErrorScreen errorScreen = new ErrorScreen(movieId, ep);
        errorScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        ft.add(R.id.frag_main_layout, errorScreen, "ErrorScreen");
        ft.addToBackStack(ErrorScreen.class.getName());
        ft.commitAllowingStateLoss();
    }

    public void createForeignScreen(FragmentManager mFM) {
        ForeignScreen foreignScreen = new ForeignScreen();
        // The link is read when the method runs: getString returns the value stored under
        // key_foreign_link, or default_foreign_link when none is stored. A value saved later only
        // reaches a ForeignScreen created after that save.
        foreignScreen.setLinkForeign(GlobalVariable.shared.getString(GlobalVariable.key_foreign_link, GlobalVariable.default_foreign_link));
        foreignScreen.setRetainInstance(true);
        FragmentTransaction ft = mFM.beginTransaction();
        ft.setCustomAnimations(R.anim.anim_right_slider, R.anim.anim_slider);
        // Unlike the login and list screens, this one joins the main_home_layout group, so it
        // stacks with the setup, shop and VIP screens.
        ft.add(R.id.main_home_layout, foreignScreen, "ForeignScreen");
        ft.addToBackStack(ForeignScreen.class.getName());
        ft.commitAllowingStateLoss();
    }
}
