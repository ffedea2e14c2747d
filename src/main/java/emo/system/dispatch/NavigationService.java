package emo.system.dispatch;

public class NavigationService {
}
