package d.c.b.b;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewParent;

import c.b.h.x0;
import c.i.j.n;

import com.dornerio.clockios.R;

import app.model.Alarm;
import app.model.SoundOption;
import app.model.Timer;
import app.storage.AlarmListToken;
import app.storage.AlarmToken;
import app.storage.TimerToken;

import d.c.b.b.w.g;
import d.c.d.k.c_2;
import d.c.d.k.p;
import d.c.d.k.q;
import d.c.d.k.r;
import d.c.d.k.s;
import d.c.d.r.f;
import d.c.e.i;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.KotlinVersion;

public final class a {
    /**
     * Page 3 is used when no page has been saved.
     */
    public static int p(Context context) {
        return context.getSharedPreferences("preferences", 0).getInt("page", 3);
    }

    public static ArrayList<Alarm> j(Context context) {
        String string = context.getSharedPreferences("preferences", 0).getString("alarm", "");
        // An empty stored string yields an empty list without parsing.
        return string.isEmpty() ? new ArrayList() : (ArrayList) new i().b(string, new AlarmListToken().b);
    }

    public static Alarm q(Context context) {
        String string = context.getSharedPreferences("preferences", 0).getString("sleep", "");
        if (string.isEmpty()) {
            Calendar instance = Calendar.getInstance();
            // Calendar months start at 0, so 1 is February; only the 22:00 and 06:00 times matter.
            instance.set(2020, 1, 1, 22, 0);
            long timeInMillis = instance.getTimeInMillis();
            instance.set(2020, 1, 1, 6, 0);
            long timeInMillis2 = instance.getTimeInMillis();
            ArrayList<Integer> arrayList = new ArrayList<>();
            arrayList.add(1);
            arrayList.add(2);
            arrayList.add(3);
            arrayList.add(4);
            arrayList.add(5);
            arrayList.add(6);
            arrayList.add(7);
            // Id -1 marks the built-in default, repeating on days 1 to 7, with the 06:00 time
            // given before the 22:00 time.
            return new Alarm(-1, false, true, context.getString(R.string.alarm), "", arrayList, timeInMillis2, timeInMillis);
        }
        return (Alarm) new i().b(string, new AlarmToken().b);
    }

    public static Timer r(Context context) {
        String string = context.getSharedPreferences("preferences", 0).getString("timer", "");
        // Without saved data the timer is zero, and the booleans false, true go to the
        // constructor.
        return string.isEmpty() ? new Timer(0L, 0L, false, true, "") : (Timer) new i().b(string, new TimerToken().b);
    }

    public static void z(Context context, ArrayList<Alarm> alarms) {
        // apply writes asynchronously, so a read straight after in another process may see the old
        // value.
        context.getSharedPreferences("preferences", 0).edit().putString("alarm", new i().f(alarms)).apply();
    }

    public static void A(Context context, ArrayList<SoundOption> entries) {
        context.getSharedPreferences("preferences", 0).edit().putString("arr_ct", new i().f(entries)).apply();
    }

    public static void B(Context context, Timer timer) {
        context.getSharedPreferences("preferences", 0).edit().putString("timer", new i().f(timer)).apply();
    }

    public static int v(int backgroundColor, int overlayColor, float alphaFraction) {
        // Scales the overlay's own alpha by alphaFraction and then composites it; for example
        // alpha 200 with fraction 0.5 becomes 100.
        return c.i.d.a.a(c.i.d.a.c(overlayColor, Math.round(((float) Color.alpha(overlayColor)) * alphaFraction)), backgroundColor);
    }

    public static void G(View view, g shapeDrawable) {
        d.c.b.b.o.a overlay = shapeDrawable.b.b;
        // Only drawables with an enabled overlay track the summed elevation of their ancestors.
        if (!(overlay != null && overlay.a_4)) {
            return;
        }
        float f = 0.0f;
        // Sums the elevation of every View ancestor, stopping at the first parent that is not a
        // View.
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            f += n.k((View) parent);
        }
        // Redraws only when the total changes, which avoids needless invalidation.
        if (shapeDrawable.b.n != f) {
            shapeDrawable.b.n = f;
            shapeDrawable.w();
        }
    }

    /**
     * Returns null when the theme does not define attr.
     */
    public static TypedValue C(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    public static int l(View view, int attr) {
        return E(view.getContext(), attr, view.getClass().getCanonicalName());
    }

    public static boolean D(Context context, int attr, boolean defaultValue) {
        TypedValue resolveThemeValue = C(context, attr);
        // Type 18 is TypedValue.TYPE_INT_BOOLEAN; any other type falls back to the default.
        return (resolveThemeValue == null || resolveThemeValue.type != 18) ? defaultValue : resolveThemeValue.data != 0;
    }

    public static int k(Context context, int attr, int defaultValue) {
        TypedValue resolveThemeValue = C(context, attr);
        return resolveThemeValue != null ? resolveThemeValue.data : defaultValue;
    }

    public static int E(Context context, int attr, String owner) {
        TypedValue resolveThemeValue = C(context, attr);
        if (resolveThemeValue != null) {
            return resolveThemeValue.data;
        }
        // A missing attribute throws an exception naming the owner and the attribute's resource
        // name.
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", owner, context.getResources().getResourceName(attr)));
    }

    public static ColorStateList n(Context context, x0 attributes, int index) {
        ColorStateList colors;
        if (attributes.b.hasValue(index)) {
            int resourceId = attributes.b.getResourceId(index, 0);
            // A referenced color resource wins; a zero id or a failed load falls back to the
            // inline value.
            return (resourceId == 0 || (colors = c.b.d.a.a.a(context, resourceId)) == null) ? attributes.c(index) : colors;
        }
        return attributes.c(index);
    }

    public static ColorStateList m(Context context, TypedArray typedArray, int index) {
        ColorStateList colors;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            return (resourceId == 0 || (colors = c.b.d.a.a.a(context, resourceId)) == null) ? typedArray.getColorStateList(index) : colors;
        }
        return typedArray.getColorStateList(index);
    }

    public static Drawable o(Context context, TypedArray typedArray, int index) {
        Drawable drawable;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            return (resourceId == 0 || (drawable = c.b.d.a.a.b(context, resourceId)) == null) ? typedArray.getDrawable(index) : drawable;
        }
        return typedArray.getDrawable(index);
    }

    public static PorterDuffColorFilter H(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (colorStateList == null || mode == null) {
            return null;
        }
        // Uses the color for the drawable's current state, or 0 if the state matches nothing.
        return new PorterDuffColorFilter(colorStateList.getColorForState(drawable.getState(), 0), mode);
    }

    public static boolean s(Context context) {
        // True from a font scale of 1.3 upward; t uses a threshold of 2.0.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean t(Context context) {
        return context.getResources().getConfiguration().fontScale >= 2.0f;
    }

    public static boolean u(View view) {
        // A layout direction of 1 is right-to-left.
        return n.m(view) == 1;
    }

    public static void a(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static <T> T b(T value, String message) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException(message);
    }

    public static float w(float start, float end, float fraction) {
        // Linear interpolation: fraction 0 gives start and 1 gives end; for 2 to 10 at 0.25 the
        // result is 4.
        return (fraction * end) + ((1.0f - fraction) * start);
    }

    public static Animator d(d.c.b.b.l.d_2 revealView, float centerX, float centerY, float endRadius) {
        Animator ofObject = ObjectAnimator.ofObject(revealView, d.c.b.b.l.d_2.c_2.a, d.c.b.b.l.d_2.b_2.b, new d.c.b.b.l.d_2.e[]{new d.c.b.b.l.d_2.e(centerX, centerY, endRadius)});
        // Circular reveal exists from API 21; on older versions only the property animation runs.
        if (Build.VERSION.SDK_INT >= 21) {
            d.c.b.b.l.d_2.e revealInfo = revealView.getRevealInfo();
            if (revealInfo == null) {
                throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
            }
            // Starts from the current reveal radius, so the view must already have reveal info
            // set.
            Animator createCircularReveal = ViewAnimationUtils.createCircularReveal((View) revealView, (int) centerX, (int) centerY, revealInfo.c, endRadius);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ofObject, createCircularReveal);
            return animatorSet;
        }
        return ofObject;
    }

    public static PorterDuff.Mode x(int value, PorterDuff.Mode mode) {
        // Maps tint mode attribute values to PorterDuff modes; unknown values return the given
        // default.
        if (value != 3) {
            if (value != 5) {
                if (value != 9) {
                    switch (value) {
                        case 14:
                            return PorterDuff.Mode.MULTIPLY;
                        case 15:
                            return PorterDuff.Mode.SCREEN;
                        case 16:
                            return PorterDuff.Mode.ADD;
                        default:
                            return mode;
                    }
                }
                return PorterDuff.Mode.SRC_ATOP;
            }
            return PorterDuff.Mode.SRC_IN;
        }
        return PorterDuff.Mode.SRC_OVER;
    }

    // pads the set with an empty animator that spans the longest child
    public static void y(AnimatorSet animatorSet, List<Animator> list) {
        int size = list.size();
        long longest = 0;
        for (int index = 0; index < size; index++) {
            Animator animator = list.get(index);
            longest = Math.max(longest, animator.getStartDelay() + animator.getDuration());
        }
        // The padding animator runs as long as the longest child's delay plus duration, so the set
        // lasts at least that long.
        Animator ofInt = ValueAnimator.ofInt(0, 0);
        ofInt.setDuration(longest);
        // It is put first, and the list passed in is changed.
        list.add(0, ofInt);
        animatorSet.playTogether(list);
    }

    public static float h(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static String g() {
        try {
            // Returns null when the Kotlin runtime is not on the classpath.
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }

    public static d.c.b.b.w.d_2 e(int type) {
        if (type == 0) {
            return new d.c.b.b.w.i();
        }
        // Type 1 gives e; every other type gives i.
        return type != 1 ? new d.c.b.b.w.i() : new d.c.b.b.w.e();
    }

    // checks that every type has one provider and that dependencies have no cycle
    public static void f(List<d.c.d.k.d_2<?>> list) {
        HashMap hashMap = new HashMap(list.size());
        for (d.c.d.k.d_2<?> component : list) {
            p node = new p(component);
            for (Iterator iterator = component.a_4.iterator(); iterator.hasNext();) {
                Class type = (Class) iterator.next();
                // Each key carries the negation of b(), and a key whose flag is set allows more
                // than one provider.
                q key = new q(type, !component.b(), null);
                if (!hashMap.containsKey(key)) {
                    hashMap.put(key, new HashSet());
                }
                Set set = (Set) hashMap.get(key);
                // A second provider for a key whose flag is not set is rejected.
                if (!set.isEmpty() && !key.b) {
                    throw new IllegalArgumentException(String.format("Multiple components provide %s.", type));
                }
                set.add(node);
            }
        }
        for (Set nodes : (Collection<Set>) hashMap.values()) {
            for (p node : (Set<p>) nodes) {
                for (r dependency : node.a.b) {
                    // Only dependencies with c equal to 0 become graph edges; the rest are
                    // skipped.
                    if (dependency.c != 0) {
                        continue;
                    }
                    Set providers = (Set) hashMap.get(new q(dependency.a_4, dependency.a(), null));
                    // A dependency with no provider adds no edge, so it cannot be part of a cycle.
                    if (providers == null) {
                        continue;
                    }
                    for (p provider : (Set<p>) providers) {
                        node.b.add(provider);
                        provider.c.add(node);
                    }
                }
            }
        }
        HashSet allNodes = new HashSet();
        for (Set nodes : (Collection<Set>) hashMap.values()) {
            allNodes.addAll(nodes);
        }
        HashSet readyNodes = new HashSet();
        for (p node : (HashSet<p>) allNodes) {
            if (node.a()) {
                readyNodes.add(node);
            }
        }
        // Kahn's topological sort: every node reached here has had all its incoming edges removed.
        int processed = 0;
        while (!readyNodes.isEmpty()) {
            p node = (p) readyNodes.iterator().next();
            readyNodes.remove(node);
            processed++;
            for (p dependent : node.b) {
                dependent.c.remove(node);
                if (dependent.a()) {
                    readyNodes.add(dependent);
                }
            }
        }
        // A count short of the component count means some nodes were never freed, so a cycle
        // remains; those nodes are reported.
        if (processed != list.size()) {
            ArrayList arrayList = new ArrayList();
            for (p node : (HashSet<p>) allNodes) {
                if (!node.a() && !node.b.isEmpty()) {
                    arrayList.add(node.a);
                }
            }
            throw new s(arrayList);
        }
    }

    public static d.c.d.k.d_2<?> i(String name, d.c.d.r.g<Context> extractor) {
        d.c.d.k.d_2.b_2 builder = d.c.d.k.d_2.a(d.c.d.r.e.class);
        // The builder's d_4 field is set to 1 for this component.
        builder.d_4 = 1;
        builder.a(new r(Context.class, 1, 0));
        builder.e = new f(name, extractor);
        return builder.b();
    }

    public static d.c.d.k.d_2<?> c(String name, String version) {
        d.c.d.r.a libraryVersion = new d.c.d.r.a(name, version);
        d.c.d.k.d_2.b_2 builder = d.c.d.k.d_2.a(d.c.d.r.e.class);
        builder.d_4 = 1;
        builder.e = new c_2(libraryVersion);
        return builder.b();
    }

    public static void F(View view, float elevation) {
        // Only g backgrounds are updated; any other background is left as it is.
        if (view.getBackground() instanceof g) {
            g shapeDrawable = (g) view.getBackground();
            if (shapeDrawable.b.o != elevation) {
                shapeDrawable.b.o = elevation;
                shapeDrawable.w();
            }
        }
    }
}
