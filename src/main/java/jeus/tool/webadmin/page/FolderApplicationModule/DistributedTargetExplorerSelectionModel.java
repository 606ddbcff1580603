package jeus.tool.webadmin.page.FolderApplicationModule;

import java.util.List;

import jeus.tool.webadmin.component.ITargetExplorerModel;
import jeus.xml.binding.jeusDD.AppTargetType;
import jeus.xml.binding.jeusDD.DeploymentTargetType;
import jeus.xml.binding.jeusDD.ObjectFactory;

/**
 * The targets the user chose. The chosen container names are kept in the given list; when the list
 * holds the marker "isDoneOptionPrevious" (the user came back from a later step), those containers
 * start chosen.
 */
public class DistributedTargetExplorerSelectionModel {
	private static final String MARKER = "isDoneOptionPrevious";

	private final ITargetExplorerModel model;
	private final DeploymentTargetType deploymentTarget;
	private final List<String> chosen;

	public DistributedTargetExplorerSelectionModel(ITargetExplorerModel model, DeploymentTargetType deploymentTarget,
			List<String> chosen, boolean allTargets) {
		this.model = model;
		this.deploymentTarget = deploymentTarget;
		this.chosen = chosen;
		// Without the marker every target keeps the flag it has, false for a new TargetView.
		if (chosen.contains(MARKER)) {
			for (DistributedTargetExplorerModel.TargetView target : model.getTargets())
				target.setSelected(chosen.contains(target.getContainer()));
		}
	}

	public List<DistributedTargetExplorerModel.TargetView> getTargets() {
		return model.getTargets();
	}

	/** A target entry for each chosen container. */
	public DeploymentTargetType getDeploymentTarget() {
		// Both the descriptor's targets and the caller's list are rebuilt from scratch, so a
		// second call adds no repeats and the list no longer holds the marker.
		deploymentTarget.unsetAllTargetsOrTarget();
		chosen.clear();
		for (DistributedTargetExplorerModel.TargetView target : model.getTargets()) {
			if (target.isSelected()) {
				AppTargetType appTarget = new ObjectFactory().createAppTargetType();
				appTarget.setEngineContainerName(target.getContainer());
				deploymentTarget.getAllTargetsOrTarget().add(appTarget);
				chosen.add(target.getContainer());
			}
		}
		return deploymentTarget;
	}
}
