/*
 * Offers a closeGuide method whose body is empty, so calling it changes nothing.
 */
package com.obberia.ftrendpos.PageGuide;

public class PageGuideManager {
    public void closeGuide() {
    }
}
