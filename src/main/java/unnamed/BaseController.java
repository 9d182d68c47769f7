package unnamed;

/**
 * 请求管理类的共同父类
 */
public abstract class BaseController {
}
