package unnamed;

/**
 * 模版元素基類
 *
 */
public abstract class ContainerElement extends UiElement {
    /**
     * 添加子元素
     * @param child 子元素
     */
    public abstract void addChild(UiElement child);

    /**
     * 獲取佈局類型
     * @return 佈局類型
     */
    public abstract String getLayoutType();

    /**
     * 獲取元素的標籤
     * @return label
     */
    public abstract String getLabel();
}
