// Stand-in for the daimajia image slider's DescriptionAnimation: the slide's description appears
// with it; here it simply appears, without animation.
package com.daimajia.slider.library.Animations;

public class DescriptionAnimation {
}
