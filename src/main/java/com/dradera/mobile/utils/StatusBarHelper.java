/*
 * Sets up the status bar for an activity: first the bar's background, then the colour of its icons
 * and text. The icon colour depends on the device ROM, which is detected once through RomUtil and
 * cached in AppConfig.romType. MIUI and older Flyme get vendor flags set through reflection, and
 * other systems get the standard light-status-bar flag. Reflection failures are swallowed, so
 * unsupported devices keep their current look.
 */
package com.dradera.mobile.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dradera.mobile.R;
import com.dradera.mobile.common.AppConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 改变状态栏颜色
 */
public class StatusBarHelper {

    public static void applyStatusBar(Activity activity) {
        // Nothing is changed below API 23, where the standard light-status-bar flag does not
        // exist.
        if (Build.VERSION.SDK_INT >= 23) {
            //第一步设置状态栏透明
            if (isTransparentStatusBar()) {
                setTransparentStatusBar(activity);
            } else {
                // getStatusBarColor returns a color resource id, which setStatusBarColor resolves
                // through the activity's resources.
                setStatusBarColor(activity, getStatusBarColor());
            }

            if (isLightMode()) {
                setStatusBarDarkMode(activity, true, isTransparentStatusBar());
            }

        }
    }

    protected static Boolean isTransparentStatusBar() {
        return true;
    }

    protected static int getStatusBarColor() {
        return R.color.app_white;
    }

    protected static Boolean isLightMode() {
        return true;
    }

    /**
     * 设置状态栏透明
     *
     * @param activity
     */
    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Clears the translucent flag and draws the system bar background itself, so the
            // transparent color set next takes effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // Lays content out behind the status bar, so the activity's layout has to leave room
            // for it.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Before Lollipop there is no setStatusBarColor, so the translucent-status flag is
            // used instead.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setStatusBarColor(Activity activity, int colorId) {
        // Does nothing below Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorId));
        }
    }

    /**
     * 为miui设置状态栏字体图标
     *
     * @param target The Window or Dialog to be changed
     * @param dark   状态栏字体是否设置为黑色
     */
    private static void setMiuiStatusBarDarkMode(Object target, boolean dark) {

        Window window = null;
        if (target instanceof Activity) {
            window = ((Activity) target).getWindow();
        } else if (target instanceof Window) {
            window = (Window) target;
        }

        if (window != null) {
            // The vendor constant and setExtraFlags method are looked up by reflection. On ROMs
            // without them this throws, and the catch below ignores the error.
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // setExtraFlags takes a value and a mask: passing the flag as both sets it,
                    // while 0 with the flag as mask clears it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                // On API 23+ with RomUtil.isMiuiNewVersion(), the standard visibility flags are
                // also set, next to the vendor flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RomUtil.isMiuiNewVersion()) {
                    if (dark) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//状态栏透明且黑色字体
                    } else {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//清除黑色字体
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 设置状态栏字体图标颜色
     *
     * @param window        窗口
     * @param dark          状态栏字体图标是否设置为深色
     * @param isTranslucent 是否透明状态栏
     */
    public static void setStatusBarDarkMode(Activity window, boolean dark, boolean isTranslucent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // -1 means the ROM has not been detected yet; the result is stored in
            // AppConfig.romType, so detection runs only once per process.
            if (AppConfig.romType == -1) {
                AppConfig.romType = RomUtil.getRomType();
            }

            //1:MIUI 2:Flyme 3:其他系统
            switch (AppConfig.romType) {
                case 1:
                    setMiuiStatusBarDarkMode(window, dark);
                    break;
                case 2:
                    // Flyme above API 23 uses the standard flags; at exactly API 23 it uses the
                    // reflective Meizu flag.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        setSystemUiDarkMode(window, dark,isTranslucent);
                    } else {
                        setMeizuStatusBarDarkMode(window, dark);
                    }
                    break;
                case 3:
                    setSystemUiDarkMode(window, dark,isTranslucent);
                    break;
                // Any other romType value leaves the status bar icons as they are.
                default:
                    break;
            }
        }
    }

    /**
     * 设置魅族状态栏字体图标为深色
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean setMeizuStatusBarDarkMode(Object window, boolean dark) {
        boolean result = false;
        Window w = null;
        if (window instanceof Activity) {
            w = ((Activity) window).getWindow();
        }
        if (window instanceof Window) {
            w = (Window) window;
        }
        if (w != null) {
            try {
                WindowManager.LayoutParams lp = w.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, so null is passed as the target. The current
                // flags come from this window's layout params.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                // Sets or clears only that one bit and keeps the other flag bits. setAttributes is
                // needed to apply the changed params to the window.
                meizuFlags.setInt(lp, value);
                w.setAttributes(lp);
                // True only when every reflective step succeeded; setStatusBarDarkMode ignores the
                // return value.
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private static void setSystemUiDarkMode(Object window, boolean dark, boolean isTranslucent) {
        View decor = null;
        if (window instanceof Activity) {
            decor = ((Activity) window).getWindow().getDecorView();
        } else if (window instanceof Window) {
            decor = ((Window) window).getDecorView();
        }
        if (decor != null) {
            // setSystemUiVisibility replaces all the flags, so each branch repeats the layout
            // flags it needs. For example, dark with translucent keeps LAYOUT_FULLSCREEN so
            // content stays behind the bar.
            if (dark) {
                if (isTranslucent) {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                if (isTranslucent) {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        }
    }
}
