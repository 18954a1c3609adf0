/*
 * Static helpers for Material views and Firebase component setup. Theme lookups all go through
 * resolve, which returns null for an unset attribute, and each caller then picks a default, false
 * or an exception. Resource lookups try AppCompatResources for a non-zero resource id before
 * falling back to the typed array. The animation helpers either join a property reveal with a
 * native reveal or pad a set to its longest child. detectCycles builds a provider map from
 * components, links their direct-injection dependencies, then removes ready nodes one at a time,
 * and throws if any component is left over.
 */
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

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.DependencyCycleException;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import d.c.d.k.p;
import d.c.d.k.q;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.KotlinVersion;

public final class LibraryHelpers {
    /**
     * Scales the overlay's own alpha by alphaFraction, rounding, then composites it over
     * backgroundColor; for example, an overlay alpha of 200 with a fraction of 0.5 gives alpha 100
     * before compositing.
     */
    public static int layer(int backgroundColor, int overlayColor, float alphaFraction) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlayColor, Math.round(((float) Color.alpha(overlayColor)) * alphaFraction)), backgroundColor);
    }

    /**
     * Adds up the ViewCompat elevations of each View ancestor, stopping at the first parent that
     * is not a View, and writes the total only when it differs from the drawable's value; nothing
     * is done while elevation overlay is off.
     */
    public static void setParentAbsoluteElevation(View view, MaterialShapeDrawable shapeDrawable) {
        if (!shapeDrawable.isElevationOverlayEnabled()) {
            return;
        }
        float f = 0.0f;
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            f += ViewCompat.getElevation((View) parent);
        }
        if (shapeDrawable.getParentAbsoluteElevation() != f) {
            shapeDrawable.setParentAbsoluteElevation(f);
        }
    }

    /**
     * Resolves attr through the context theme with references followed; returns null when the
     * theme has no value, and every caller here treats that as unset.
     */
    public static TypedValue resolve(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, typedValue, true)) {
            return typedValue;
        }
        return null;
    }

    /**
     * The view's canonical class name becomes the owner named in the exception when attr is
     * missing.
     */
    public static int getColor(View view, int attr) {
        return resolveOrThrow(view.getContext(), attr, view.getClass().getCanonicalName());
    }

    /**
     * When the value is a boolean, data 0 gives false and any other data gives true.
     */
    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue resolveThemeValue = resolve(context, attr);
        // Any type but a boolean falls back to the default.
        return (resolveThemeValue == null || resolveThemeValue.type != TypedValue.TYPE_INT_BOOLEAN) ? defaultValue : resolveThemeValue.data != 0;
    }

    /**
     * Returns the resolved data without checking its type, so only an unresolved attribute yields
     * defaultValue.
     */
    public static int getColor(Context context, int attr, int defaultValue) {
        TypedValue resolveThemeValue = resolve(context, attr);
        return resolveThemeValue != null ? resolveThemeValue.data : defaultValue;
    }

    /**
     * The message names the owner and the attribute's resource name, looked up with
     * getResourceName.
     */
    public static int resolveOrThrow(Context context, int attr, String owner) {
        TypedValue resolveThemeValue = resolve(context, attr);
        if (resolveThemeValue != null) {
            return resolveThemeValue.data;
        }
        throw new IllegalArgumentException(String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).", owner, context.getResources().getResourceName(attr)));
    }

    /**
     * Uses AppCompatResources for a referenced resource id; falls back to the array's own
     * getColorStateList when the index has no value, the id is 0, or AppCompat returns null.
     */
    public static ColorStateList getColorStateList(Context context, TintTypedArray attributes, int index) {
        ColorStateList colors;
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            return (resourceId == 0 || (colors = AppCompatResources.getColorStateList(context, resourceId)) == null) ? attributes.getColorStateList(index) : colors;
        }
        return attributes.getColorStateList(index);
    }

    /**
     * Same lookup order as the TintTypedArray variant, for a plain TypedArray.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int index) {
        ColorStateList colors;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            return (resourceId == 0 || (colors = AppCompatResources.getColorStateList(context, resourceId)) == null) ? typedArray.getColorStateList(index) : colors;
        }
        return typedArray.getColorStateList(index);
    }

    /**
     * Same order for drawables: the AppCompat loader for a non-zero id, otherwise the TypedArray's
     * own getDrawable.
     */
    public static Drawable getDrawable(Context context, TypedArray typedArray, int index) {
        Drawable drawable;
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            return (resourceId == 0 || (drawable = AppCompatResources.getDrawable(context, resourceId)) == null) ? typedArray.getDrawable(index) : drawable;
        }
        return typedArray.getDrawable(index);
    }

    /**
     * With no tint list or no mode there is no filter; otherwise the list colour for the
     * drawable's current state is used, or 0 when no state matches.
     */
    public static PorterDuffColorFilter updateTintFilter(Drawable drawable, ColorStateList colorStateList, PorterDuff.Mode mode) {
        if (colorStateList == null || mode == null) {
            return null;
        }
        return new PorterDuffColorFilter(colorStateList.getColorForState(drawable.getState(), 0), mode);
    }

    public static boolean isFontScaleAtLeast1_3(Context context) {
        // True from a font scale of 1.3 upward; isFontScaleAtLeast2_0 uses a threshold of 2.0.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean isFontScaleAtLeast2_0(Context context) {
        return context.getResources().getConfiguration().fontScale >= 2.0f;
    }

    public static boolean isLayoutRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns the value so the check can sit inline; message becomes the NullPointerException
     * text.
     */
    public static <T> T checkNotNull(T value, String message) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException(message);
    }

    /**
     * Weighted blend: fraction 0 gives start, 1 gives end, and 0.25 between 0 and 8 gives 2;
     * fractions outside 0 to 1 extrapolate.
     */
    public static float lerp(float start, float end, float fraction) {
        return (fraction * end) + ((1.0f - fraction) * start);
    }

    /**
     * Always builds a property animator that moves the widget's reveal info to the given centre
     * and endRadius.
     */
    public static Animator createCircularReveal(CircularRevealWidget revealView, float centerX, float centerY, float endRadius) {
        Animator ofObject = ObjectAnimator.ofObject(revealView, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, new CircularRevealWidget.RevealInfo[]{new CircularRevealWidget.RevealInfo(centerX, centerY, endRadius)});
        // From API 21 a native reveal starting at the widget's current radius plays alongside it,
        // so getRevealInfo must already be non-null; below 21 only the property animator is
        // returned.
        if (Build.VERSION.SDK_INT >= 21) {
            CircularRevealWidget.RevealInfo revealInfo = revealView.getRevealInfo();
            if (revealInfo == null) {
                throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
            }
            // The int casts truncate the centre, so 10.9 becomes 10.
            Animator createCircularReveal = ViewAnimationUtils.createCircularReveal((View) revealView, (int) centerX, (int) centerY, revealInfo.radius, endRadius);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ofObject, createCircularReveal);
            return animatorSet;
        }
        return ofObject;
    }

    /**
     * Maps 3, 5, 9, 14, 15 and 16 to SRC_OVER, SRC_IN, SRC_ATOP, MULTIPLY, SCREEN and ADD; any
     * other value returns the given mode unchanged, including null.
     */
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode mode) {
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
    public static void playTogether(AnimatorSet animatorSet, List<Animator> list) {
        // Each child's span is its start delay plus its duration; children of 100 + 200 and 0 +
        // 250 give a longest span of 300.
        int size = list.size();
        long longest = 0;
        for (int index = 0; index < size; index++) {
            Animator animator = list.get(index);
            longest = Math.max(longest, animator.getStartDelay() + animator.getDuration());
        }
        Animator ofInt = ValueAnimator.ofInt(0, 0);
        ofInt.setDuration(longest);
        // Inserted at index 0 of the caller's list, so that list is changed and must accept add.
        list.add(0, ofInt);
        animatorSet.playTogether(list);
    }

    /**
     * Euclidean distance through Math.hypot; from (0,0) to (3,4) it gives 5.
     */
    public static float dist(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Returns the Kotlin runtime version string, or null when the Kotlin classes cannot be loaded.
     */
    public static String detectKotlinVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }

    public static com.google.android.material.shape.CornerTreatment createCornerTreatment(int type) {
        if (type == 0) {
            return new com.google.android.material.shape.RoundedCornerTreatment();
        }
        // Type 1 gives a cut corner; every other type gives a rounded one.
        return type != 1 ? new com.google.android.material.shape.RoundedCornerTreatment() : new com.google.android.material.shape.CutCornerTreatment();
    }

    // checks that every type has one provider and that dependencies have no cycle
    public static void detectCycles(List<Component<?>> list) {
        // Maps each provided-type key to the set of nodes that provide it; one node is built per
        // component.
        HashMap hashMap = new HashMap(list.size());
        for (Component<?> component : list) {
            p node = new p(component);
            for (Iterator iterator = component.getProvidedInterfaces().iterator(); iterator.hasNext();) {
                Class type = (Class) iterator.next();
                // Each key carries the negation of isValue(), and a key whose flag is set allows more
                // than one provider.
                q key = new q(type, !component.isValue(), null);
                if (!hashMap.containsKey(key)) {
                    hashMap.put(key, new HashSet());
                }
                Set set = (Set) hashMap.get(key);
                // With key.b false, a second component for the same type meets a non-empty set and
                // throws before it is added.
                if (!set.isEmpty() && !key.b) {
                    throw new IllegalArgumentException(String.format("Multiple components provide %s.", type));
                }
                set.add(node);
            }
        }
        // Second pass: for each node, every provider of each direct-injection dependency is added
        // to node.b, and the node is added to that provider's c.
        for (Set nodes : (Collection<Set>) hashMap.values()) {
            for (p node : (Set<p>) nodes) {
                for (Dependency dependency : node.a.getDependencies()) {
                    // Only direct-injection dependencies become graph edges; the rest are
                    // skipped.
                    if (!dependency.isDirectInjection()) {
                        continue;
                    }
                    // The lookup key takes the dependency's isSet flag; a dependency with no
                    // provider in the list is skipped, not reported.
                    Set providers = (Set) hashMap.get(new q(dependency.getInterface(), dependency.isSet(), null));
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
        // A node listed under several types is kept once here. A component with no provided
        // interfaces never enters the map, so it is never counted below.
        HashSet allNodes = new HashSet();
        for (Set nodes : (Collection<Set>) hashMap.values()) {
            allNodes.addAll(nodes);
        }
        // Nodes for which a() already returns true seed the work set.
        HashSet readyNodes = new HashSet();
        for (p node : (HashSet<p>) allNodes) {
            if (node.a()) {
                readyNodes.add(node);
            }
        }
        int processed = 0;
        // Each round takes any node from the work set, counts it, removes it from the c set of
        // each node in its b set, and queues any of those whose a() turns true.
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
        // A count below the component total means some nodes were never freed; those that still
        // fail a() and have a non-empty b set are reported in the exception.
        if (processed != list.size()) {
            ArrayList arrayList = new ArrayList();
            for (p node : (HashSet<p>) allNodes) {
                if (!node.a() && !node.b.isEmpty()) {
                    arrayList.add(node.a);
                }
            }
            throw new DependencyCycleException(arrayList);
        }
    }

    /**
     * These two factories pass name and extractor, or name and version, straight to
     * LibraryVersionComponent.
     */
    public static Component<?> libraryVersionFromContext(String name, LibraryVersionComponent.VersionExtractor<Context> extractor) {
        return LibraryVersionComponent.fromContext(name, extractor);
    }

    public static Component<?> libraryVersion(String name, String version) {
        return LibraryVersionComponent.create(name, version);
    }

    public static void setElevation(View view, float elevation) {
        // Only MaterialShapeDrawable backgrounds are updated; any other background is left as it is.
        if (view.getBackground() instanceof MaterialShapeDrawable) {
            MaterialShapeDrawable shapeDrawable = (MaterialShapeDrawable) view.getBackground();
            // The drawable is written only when its elevation differs.
            if (shapeDrawable.getElevation() != elevation) {
                shapeDrawable.setElevation(elevation);
            }
        }
    }
}
