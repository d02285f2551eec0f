/*
 * Builds a fixed, ordered list of animation resource ids when constructed, and exposes it through
 * a getter and setter so callers can read or replace it.
 */
package data;

import java.util.ArrayList;
import java.util.List;

import pl.talratia.fiche46.R;

public class AnimationsUtils
{

    private List<Integer> animationsList;

    public List<Integer> getAnimationsList() {
        return animationsList;
    }

    public void setAnimationsList(List<Integer> animationsList) {
        this.animationsList = animationsList;
    }

    /**
     * Order matters to callers that pick by index: eleven intro animations in sequence sit at
     * indexes 0 to 10, then the fade-in at index 11, twelve entries in all.
     */
    public AnimationsUtils(){
        //now fill the animations tab - this is list of animations
        animationsList = new ArrayList<>();
        animationsList.add(R.anim.intro_anim3);
        animationsList.add(R.anim.intro_anim4);
        animationsList.add(R.anim.intro_anim5);
        animationsList.add(R.anim.intro_anim6);
        animationsList.add(R.anim.intro_anim7);
        animationsList.add(R.anim.intro_anim8);
        animationsList.add(R.anim.intro_anim9);
        animationsList.add(R.anim.intro_anim10);
        animationsList.add(R.anim.intro_anim11);
        animationsList.add(R.anim.intro_anim12);
        animationsList.add(R.anim.intro_anim13);
        animationsList.add(R.anim.fade_in1);
    }
}
